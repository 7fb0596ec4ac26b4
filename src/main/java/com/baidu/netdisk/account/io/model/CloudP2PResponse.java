/*
 * Base reply for P2P calls that adds the request id to the inherited errno and reports success
 * when errno equals NO_ERROR.
 */
package com.baidu.netdisk.account.io.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class CloudP2PResponse extends BaseResponse {
    private static final String TAG = "CloudP2PResponse";
    @SerializedName(value = "request_id")
    public long mRequestId;

    public static final int NO_ERROR = 0;

    public CloudP2PResponse() {}

    @Override
    public String toString() {
        return "request_id:" + mRequestId + ",errno:" + errno;
    }

    /**
     * 当前请求是否成功。
     *
     */
    public boolean isSuccess() {
        // Only errno 0 counts as success; any other value, e.g. 2, gives false.
        return errno == NO_ERROR;
    }
}
