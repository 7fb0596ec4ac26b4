/*
 * Gson model for polling share-directory changes, holding the raw "list" array next to a list of
 * ContentProviderOperation objects.
 */
package com.baidu.netdisk.sharedirectory.io.parser.mode;

import android.content.ContentProviderOperation;

import com.baidu.netdisk.network.response.BaseResponse;
import com.baidu.netdisk.utils.NoProguard;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮询查询是否有新通知响应体
 */
public class PollingShareDirectoryChangeResponse extends BaseResponse implements NoProguard {
    private static final String TAG = "ShareDirectoryOperationLogResponse";

    public ArrayList<ContentProviderOperation> operations;
    /**
     * Elements typed as Object are built by Gson as generic values: JSON objects become maps and
     * numbers become Double.
     */
    @SerializedName("list")
    public List<Object> list;
}
