/*
 * Declares an empty interface with no constants or methods.
 */
package com.baidu.netdisk.filenum.storage.db;

public interface Tables {
}
