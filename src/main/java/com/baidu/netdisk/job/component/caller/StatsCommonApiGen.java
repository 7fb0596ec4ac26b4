/*
 * Interface tagged @Caller with a StatsCommonApi class name, declaring the same four void
 * statistics calls as the account, kernel and network caller packages.
 */
package com.baidu.netdisk.job.component.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.statistics.provider.StatsCommonApi")
public interface StatsCommonApiGen {
    /**
     * startTime, endTime, dur and count are all longs, and dur is passed by the caller rather than
     * taken from the two times here.
     */
    void addStatisticsItem(String stat_key, long startTime, long endTime, long dur, long count);

    void mutilFields2UpdateCount(String ev, String... kv);

    /**
     * A call with no boolean after ev, such as (ev, "a", "b"), binds to the varargs overload above
     * instead of this one.
     */
    void mutilFields2UpdateCount(String ev, boolean isSequence, String... kv);

    void netdiskStatisticsLog2updateCount(String key);
}
