/*
 * Declares a generic interface with type parameter T and no members.
 */
package com.baidu.netdisk.transfer.base;

public interface IDownloadable<T> {

}
