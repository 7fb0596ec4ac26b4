/*
 * Declares an empty interface with no members, usable only as a marker type.
 */
package com.baidu.netdisk.stats;

public interface StatisticsKey {
}
