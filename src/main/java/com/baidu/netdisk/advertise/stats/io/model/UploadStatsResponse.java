/*
 * Gson fills errorCode from error_code, which stays 0 when the field is missing; toString prints
 * only that code.
 */
package com.baidu.netdisk.advertise.stats.io.model;

import com.google.gson.annotations.SerializedName;

/**
 * 广告统计上报的应答: error_code 为 0 表示成功.
 */
public class UploadStatsResponse {

    @SerializedName("error_code")
    public int errorCode;

    @Override
    public String toString() {
        return "UploadStatsResponse [errorCode=" + errorCode + "]";
    }
}
