/*
 * Interface tagged @Caller with a StatsCommonApi class name, declaring four void statistics calls
 * identical to those in the account, job and network caller packages.
 */
package com.baidu.netdisk.kernel.component.caller;

import com.baidu.netdisk.component.annotation.communication.Caller;

@Caller("com.baidu.netdisk.component.statistics.provider.StatsCommonApi")
public interface StatsCommonApiGen {
    /**
     * The caller passes dur next to startTime and endTime, all longs, together with a count.
     */
    void addStatisticsItem(String stat_key, long startTime, long endTime, long dur, long count);

    void mutilFields2UpdateCount(String ev, String... kv);

    /**
     * A call like (ev, "a", "b") carries no boolean, so it resolves to the varargs overload above
     * rather than this one.
     */
    void mutilFields2UpdateCount(String ev, boolean isSequence, String... kv);

    void netdiskStatisticsLog2updateCount(String key);
}
