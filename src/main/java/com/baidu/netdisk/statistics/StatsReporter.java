/*
 * Routes events to the statistics object for StatisticsType.NEW.
 */
package com.baidu.netdisk.statistics;

import com.baidu.netdisk.stats.StatisticsManager;
import com.baidu.netdisk.stats.StatisticsType;

/**
 * 新上报接口的分发器
 */
public class StatsReporter {

    public static void report(String event, String... column) {
        StatisticsManager.getInstance().getStatistics(StatisticsType.NEW).reportEvent(event, column);
    }
    public static void updateCount(String traceKey,boolean isIgnoreType,String... column) {
        if(isIgnoreType){
            // Appends "&type::ignore" to the event name, so "a" becomes "a&type::ignore". The
            // columns pass through unchanged.
            traceKey+="&type::ignore";
        }
        report(traceKey,column);
    }
}
