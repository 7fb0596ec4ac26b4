/*
 * Forwards statistics calls to static counter, dispatcher and logger entry points and to
 * StatService page tracking, holding no state of its own so every method is a direct pass-through.
 */
package com.baidu.netdisk.component.statistics.provider;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.baidu.netdisk.statistics.StatisticsCounter;
import com.baidu.netdisk.statistics.StatisticsDispatcher;
import com.baidu.netdisk.statistics.StatisticsItem;
import com.baidu.netdisk.statistics.StatisticsLogger;

public class StatsCommonApi {
    /**
     * This overload, with the boolean flag, goes to StatisticsCounter.updateCount, while the
     * overload without the flag goes to updateCounts, so dropping the flag changes which counter
     * method runs.
     */
    public void mutilFields2UpdateCount(String type, boolean flag, String... strings) {
        StatisticsCounter.updateCount(type, flag, strings);
    }

    public void mutilFields2UpdateCount(String type, String... strings) {
        StatisticsCounter.updateCounts(type, strings);
    }

    /**
     * 添加统计项并立即提交
     */
    public void addStatisticsItem(String type, long timestamp, long fileSize, long errorCode, long requestId) {
        StatisticsDispatcher.addItem(new StatisticsItem(type, timestamp, fileSize, errorCode, requestId));
        // flush is called after addItem so the item just added is part of what gets flushed.
        StatisticsDispatcher.flush();
    }

    public void netdiskStatisticsLog2updateCount(String type) {
        StatisticsLogger.updateCount(type);

    }

    /**
     * Pair this with statService2onPageEnd using the same pageId so the page visit has both a
     * start and an end.
     */
    public void statService2onPageStart(Context context, String pageId) {
        StatService.onPageStart(context, pageId);
    }

    public void statService2onPageEnd(Context context, String pageId) {
        StatService.onPageEnd(context, pageId);
    }
}
