/*
 * Holds one parsed diff result: file entries mapped by string key, a cursor string, and two flags
 * whose JSON names are mapped by @SerializedName from has_more and reset.
 */
package com.baidu.netdisk.cloudfile.shared.io.parser.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.baidu.netdisk.utils.NoProguard;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Diff数据的Response。 Diff操作返回Map以及其它数据。
 */
public class DiffResponse extends BaseResponse implements NoProguard {
    public Map<String, ShareFileResponse> entries;

    public String cursor;

    @SerializedName("has_more")
    public boolean hasMore;

    @SerializedName("reset")
    public boolean isReset;
}
