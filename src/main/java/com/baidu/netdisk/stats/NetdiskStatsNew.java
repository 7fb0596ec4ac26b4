/*
 * Uses the base store unchanged; its behaviour comes entirely from the config.
 */
package com.baidu.netdisk.stats;

/**
 * 新统计 (事件及各列的值): 记录按配置存储并批量上报.
 */
public class NetdiskStatsNew extends StatisticsStore {

    public NetdiskStatsNew(StatisticsConfig config) {
        super(config);
    }
}
