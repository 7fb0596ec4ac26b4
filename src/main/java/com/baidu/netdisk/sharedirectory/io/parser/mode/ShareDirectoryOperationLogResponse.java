/*
 * Gson model of a share-directory operation log page: ltime as a long, count as an int, and the
 * log entries as a raw list.
 */
package com.baidu.netdisk.sharedirectory.io.parser.mode;

import com.baidu.netdisk.network.response.BaseResponse;
import com.baidu.netdisk.utils.NoProguard;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 共享目录日志接口响应体
 */
public class ShareDirectoryOperationLogResponse extends BaseResponse implements NoProguard {
    private static final String TAG = "ShareDirectoryOperationLogResponse";

    @SerializedName("ltime")
    public long ltime;

    @SerializedName("count")
    public int count;

    /**
     * Entries stay untyped, so Gson builds maps, strings or Double values for them.
     */
    @SerializedName("list")
    public List<Object> list;
}
