/*
 * Gson fills both ints from their snake_case keys; an absent key leaves 0.
 */
package com.baidu.netdisk.base.storage.config;

import com.google.gson.annotations.SerializedName;

/**
 * 云相册宝宝照片扫描的服务端配置：多少天后重新扫描，一次最多扫描多少个文件。
 */
public class ScanConfig {

    @SerializedName("reset_interval_days")
    public int resetIntervalDays;

    @SerializedName("max_count")
    public int maxCount;
}
