/*
 * Empty interface that declares no keys or methods of its own.
 */
package com.baidu.netdisk.statistics;

public interface SendStatsToServerImmediatelyKeys {
}
