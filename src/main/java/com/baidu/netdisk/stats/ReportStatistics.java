/*
 * Uses the base store unchanged; only the config it is given sets it apart.
 */
package com.baidu.netdisk.stats;

/**
 * 带内容的统计 (速度、视频、监控、传输、JSON): 记录按配置存储并批量上报.
 */
public class ReportStatistics extends StatisticsStore {

    public ReportStatistics(StatisticsConfig config) {
        super(config);
    }
}
