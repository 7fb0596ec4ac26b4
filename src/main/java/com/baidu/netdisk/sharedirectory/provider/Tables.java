/*
 * Declares an empty interface holding no constants or methods.
 */
package com.baidu.netdisk.sharedirectory.provider;

public interface Tables {
}
