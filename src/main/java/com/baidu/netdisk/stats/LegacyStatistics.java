/*
 * Forwards every record, value and flush to the target store, so entries are built with the
 * target's config, type and file.
 */
package com.baidu.netdisk.stats;

/**
 * 老接口的统计 (页面名等): 记录交给新统计 (构造时给的 NEW 统计) 一并存储上报.
 */
public class LegacyStatistics extends StatisticsStore {

    private final StatisticsStore target;

    public LegacyStatistics(StatisticsStore target, StatisticsConfig config) {
        super(config);
        this.target = target;
    }

    /**
     * Skipping the base logic leaves this store's own buffer and file untouched.
     */
    @Override
    protected void record(String key, String[] columns, int count) {
        target.record(key, columns, count);
    }

    @Override
    protected void recordValue(String key, String value) {
        target.recordValue(key, value);
    }

    @Override
    public void flush() {
        target.flush();
    }
}
