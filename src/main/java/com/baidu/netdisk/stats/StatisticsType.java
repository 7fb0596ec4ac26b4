/*
 * Lists the statistics kinds, each fixed to an integer from 0 to 7 that getType returns.
 */
package com.baidu.netdisk.stats;

/**
 * 统计的种类, 每种一个 StatisticsStore (StatisticsManager), type 为上报时的类型值
 */
public enum StatisticsType {
    NEW(0), OLD(1), MTJ(2), SPEED(3), VIDEO(4), MONITOR(5), TRANSMIT(6), JSON(7);

    private final int type;

    StatisticsType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
