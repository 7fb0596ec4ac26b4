/*
 * Interface tagged @Caller with a StatsCommonApi class name, declaring four void statistics calls,
 * as the account, job and kernel caller packages also do.
 */
package com.baidu.netdisk.network.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.statistics.provider.StatsCommonApi")
public interface StatsCommonApiGen {
    /**
     * dur arrives from the caller beside startTime and endTime, all longs, along with a count.
     */
    void addStatisticsItem(String stat_key, long startTime, long endTime, long dur, long count);

    void mutilFields2UpdateCount(String ev, String... kv);

    /**
     * Calls with no boolean after ev, such as (ev, "a", "b"), resolve to the varargs overload
     * above.
     */
    void mutilFields2UpdateCount(String ev, boolean isSequence, String... kv);

    void netdiskStatisticsLog2updateCount(String key);
}
