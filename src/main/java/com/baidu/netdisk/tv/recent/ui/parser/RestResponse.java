/*
 * Adds request id, error code and error message on top of BaseResponse for Gson to fill.
 * RecentRecordParser throws when errorCode is nonzero, and toString prints all three values for
 * logging.
 */
package com.baidu.netdisk.tv.recent.ui.parser;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class RestResponse extends BaseResponse {
    
    private static final String TAG = "Rest";

    @SerializedName("request_id")
    public long requestId;

    @SerializedName("error_code")
    public int errorCode;

    @SerializedName("error_msg")
    public String errorMsg;
    
    @Override
    public String toString() {
        return "request_id:" + requestId + ",error_code:" + errorCode + ",error_msg:" + errorMsg;
    }
}
