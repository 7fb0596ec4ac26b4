/*
 * Declares an empty interface with no constants or methods at all.
 */
package com.baidu.netdisk.sharedirectory.provider;

public interface Indexes {
}
