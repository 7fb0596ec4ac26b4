/*
 * Gson model; info holds the returned CloudFile entries.
 */
package com.baidu.netdisk.cloudfile.io.model;

import com.baidu.netdisk.network.response.BaseResponse;

/**
 * 分类文件列表应答
 */
public class GetCategoryFileListResponse extends BaseResponse {
    public CloudFile[] info;
}
