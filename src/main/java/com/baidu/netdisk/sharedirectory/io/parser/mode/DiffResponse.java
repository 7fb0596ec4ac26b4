/*
 * Gson model of a diff page: string-keyed ShareFileResponse entries, a cursor string, and has_more
 * and reset flags read as booleans.
 */
package com.baidu.netdisk.sharedirectory.io.parser.mode;

import com.baidu.netdisk.network.response.BaseResponse;
import com.baidu.netdisk.utils.NoProguard;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 差量返回数据
 */
public class DiffResponse extends BaseResponse implements NoProguard {
    public Map<String, ShareFileResponse> entries;
    public String cursor;
    /**
     * Filled from JSON true or false; if the key is absent the field keeps its default of false.
     */
    @SerializedName("has_more")
    public boolean hasMore;
    @SerializedName("reset")
    public boolean isReset;
}
