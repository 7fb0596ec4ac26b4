/*
 * Carries an integer read from the JSON key flag; it starts at -1.
 */
package com.baidu.netdisk.cloudfile.io.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class CheckSpaceRecycledResponse extends BaseResponse {

    @SerializedName("flag")
    public int flag = -1;
}
