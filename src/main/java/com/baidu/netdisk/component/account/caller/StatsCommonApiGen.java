/*
 * Interface tagged @Caller with a StatsCommonApi class name, declaring four void statistics calls;
 * the job, kernel and network caller packages declare the same.
 */
package com.baidu.netdisk.component.account.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.statistics.provider.StatsCommonApi")
public interface StatsCommonApiGen {
    /**
     * Callers supply dur themselves next to startTime and endTime, all as longs, plus a count.
     */
    void addStatisticsItem(String stat_key, long startTime, long endTime, long dur, long count);

    void mutilFields2UpdateCount(String ev, String... kv);

    /**
     * Without a boolean after ev, a call such as (ev, "a", "b") resolves to the varargs overload
     * above, not to this one.
     */
    void mutilFields2UpdateCount(String ev, boolean isSequence, String... kv);

    void netdiskStatisticsLog2updateCount(String key);
}
