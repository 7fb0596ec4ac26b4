/*
 * An empty interface that declares no constants, methods or nested types.
 */
package com.baidu.netdisk.cloudfile.service;

public interface Extras {
}
