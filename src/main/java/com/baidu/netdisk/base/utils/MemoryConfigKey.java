/*
 * Declares an empty interface with no constants or methods.
 */
package com.baidu.netdisk.base.utils;

public interface MemoryConfigKey {
}
