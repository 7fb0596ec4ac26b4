/*
 * Gson model of the plugin list reply: the plugins under "result", a drop list of strings and a
 * modify time, next to the errno inherited from BaseResponse that the parser checks.
 */
package com.baidu.netdisk.dynamic.base.network.response;

import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OnlinePluginListResponse extends BaseResponse {

    private static final String TAG = "OnlinePluginListResponse";

    @SerializedName("modifytime")
    public long modifyTime;

    @SerializedName("droplist")
    public ArrayList<String> dropList;

    @SerializedName("result")
    public ArrayList<DynamicPlugin> plugins;
}
