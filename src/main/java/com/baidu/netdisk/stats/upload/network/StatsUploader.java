/*
 * Base type for batch uploaders; StatisticsStore treats a false return as a reason to keep the
 * batch.
 */
package com.baidu.netdisk.stats.upload.network;

/**
 * 统计上报器: 把一批记录 (JSON 数组文本) 以 key 上报, 成功返回 true.
 */
public abstract class StatsUploader {

    public abstract boolean reportStats(String statsJsonArray, String key);
}
