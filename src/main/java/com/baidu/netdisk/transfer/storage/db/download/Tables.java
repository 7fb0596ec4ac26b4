/*
 * Declares an interface with no constants or methods.
 */
package com.baidu.netdisk.transfer.storage.db.download;

public interface Tables {
}
