/*
 * Forwards an event id and its parameters unchanged to StatsReporter.report.
 */
package com.baidu.netdisk.component.config;

import com.baidu.netdisk.statistics.StatsReporter;

public class StatisticsReporter {

    public static void reportEvent(String eventId, String... params) {
        StatsReporter.report(eventId, params);
    }

}
