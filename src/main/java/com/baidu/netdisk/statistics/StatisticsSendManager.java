/*
 * Logs a send message, then asks the StatisticsManager singleton to flush all of its statistics.
 */
package com.baidu.netdisk.statistics;

import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.stats.StatisticsManager;

public class StatisticsSendManager {

    private static final String TAG = "StatisticsSendManager";

    public static void sendStatistics() {
        KernelLog.d(TAG, "发送统计");
        StatisticsManager.getInstance().flushAll();
    }
}
