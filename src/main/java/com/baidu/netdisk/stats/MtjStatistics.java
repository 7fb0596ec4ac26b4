/*
 * Adds nothing to LegacyStatistics, so every record is forwarded to the target store.
 */
package com.baidu.netdisk.stats;

/**
 * MTJ 统计: 记录交给新统计 (构造时给的 NEW 统计) 一并存储上报, 与老接口的统计相同.
 */
public class MtjStatistics extends LegacyStatistics {

    public MtjStatistics(StatisticsStore target, StatisticsConfig config) {
        super(target, config);
    }
}
