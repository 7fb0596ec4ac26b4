/*
 * Sends a page name to the statistics object that StatisticsManager returns for
 * StatisticsType.OLD.
 */
package com.baidu.netdisk.statistics;

import com.baidu.netdisk.stats.StatisticsManager;
import com.baidu.netdisk.stats.StatisticsType;

/**
 * 支持老上报接口的上报分发器
 */
public class OldStatisticsReporter {
    public static void reportOld(String pageName) {
        StatisticsManager.getInstance().getStatistics(StatisticsType.OLD).report(pageName);
    }
}
