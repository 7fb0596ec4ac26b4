/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.baidu.netdisk.component.base.applicationlike;

public interface IApplicationLike {
}
