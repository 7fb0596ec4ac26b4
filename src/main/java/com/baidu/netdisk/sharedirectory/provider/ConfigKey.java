/*
 * Declares an empty interface that holds no constants or methods.
 */
package com.baidu.netdisk.sharedirectory.provider;

public interface ConfigKey {
}
