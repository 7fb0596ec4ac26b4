/*
 * Holds the request_id of a batch mark-property reply; toString prints it together with the
 * inherited errno.
 */
package com.baidu.netdisk.cloudfile.io.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class BatchMarkPropertyResponse extends BaseResponse {
    @SerializedName("request_id")
    public String requestId;

    @Override
    public String toString() {
        return "Response [errno=" + errno + " ,request_id" + requestId + "]";
    }
}
