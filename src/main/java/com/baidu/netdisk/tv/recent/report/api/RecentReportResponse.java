/*
 * Gson target for the report reply: request_id and error are bound here, errno comes from
 * BaseResponse, and toString joins all three for logs.
 */
package com.baidu.netdisk.tv.recent.report.api;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * description: 上报返回信息
 */
public class RecentReportResponse extends BaseResponse {

    @SerializedName("request_id")
    public long mRequestId;

    @SerializedName("error")
    public String mError;

    @Override
    public String toString() {
        return "request_id: " + mRequestId + "; error_no: "
                + errno + "; error: " + mError;
    }
}
