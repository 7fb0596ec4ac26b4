/*
 * Gson target holding request_id, error_code and error_msg, each left at 0 or null when its JSON
 * key is absent.
 */
package com.baidu.netdisk.account.io.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class SetVipOverdueInfoResponse extends BaseResponse {
    private static final String TAG = "SetVipOverdueInfoResponse";

    /**
     * 请求id
     */
    @SerializedName(value = "request_id")
    public long requestId;

    /**
     *  返回码
     */
    @SerializedName(value = "error_code")
    public int errorCode;

    /**
     * 错误信息
     */
    @SerializedName(value = "error_msg")
    public String errorMsg;

    public SetVipOverdueInfoResponse() {
        super();
    }
}
