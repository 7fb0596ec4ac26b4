/*
 * Holds an empty nested StatisticsKeys interface and nothing else.
 */
package com.baidu.netdisk.statistics;

public class NetdiskStatisticsLog {

    public static interface StatisticsKeys {
    }


}
