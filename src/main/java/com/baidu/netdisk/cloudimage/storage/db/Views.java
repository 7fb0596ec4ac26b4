/*
 * An empty public interface with no constants, fields or methods.
 */
package com.baidu.netdisk.cloudimage.storage.db;

public interface Views {
}
