/*
 * Gson-mapped reply about thumbnail progress. On top of the BaseResponse fields, it carries a
 * request id and int flags for whether image thumbnails are done, whether video thumbnails are
 * done, and "clear".
 */
package com.baidu.netdisk.cloudimage.io.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("PMD.AccessorClassGeneration")
public class ThumbnailStatusResponse extends BaseResponse {
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("hasdone")
    public int hasDone;
    @SerializedName("videohasdone")
    public int videohasdone;
    @SerializedName("clear")
    public int clear;
}
