/*
 * Declares an empty interface that has no members to implement.
 */
package com.baidu.netdisk.base.network;

public interface DebugSetKey {
}
