/*
 * Declares an empty interface with no constants or methods.
 */
package com.baidu.netdisk.cloudimage.service;

public interface CloudImageConstant {
}
