/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.baidu.netdisk.module.sharelink;

public interface IFileOpView {
}
