/*
 * Gson model of one diff page. cursor and has_more drive the next request, and reset holds a code
 * rather than a flag.
 */
package com.baidu.netdisk.cloudimage.io.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 一页云图（图片或视频）diff：变化的文件、下一页的游标、是否还有数据，以及服务端要求的重置标记。
 */
public class CloudImageDiff extends BaseResponse {

    /** 0 不重置；1 人物，2 标签，3 两者，4 当前媒体类型的操作表 */
    @SerializedName("reset")
    public int reset;

    @SerializedName("list")
    public CloudImageFileInfo[] imageList;

    @SerializedName("cursor")
    public String cursor;

    @SerializedName("has_more")
    public boolean isHasMore;
}
