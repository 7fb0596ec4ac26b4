/*
 * Gson model of a share-directory listing: a list of ShareDirectoryResponse items plus a has_more
 * value.
 */
package com.baidu.netdisk.sharedirectory.io.parser.mode;

import com.baidu.netdisk.network.response.BaseResponse;
import com.baidu.netdisk.utils.NoProguard;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 共享目录数据模型
 */
public class ListResponse extends BaseResponse implements NoProguard {
    public List<ShareDirectoryResponse> list;
    /**
     * Read as an int, unlike the boolean has_more in DiffResponse.
     */
    @SerializedName("has_more")
    public int hasMore;
}
