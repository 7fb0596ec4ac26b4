/*
 * Declares an empty interface with no constants or methods in it.
 */
package com.baidu.netdisk.sharedirectory.provider;

public interface Triggers {
}
