/*
 * Gson model filled by DirectoryListParser; list holds the CloudFile entries.
 */
package com.baidu.netdisk.cloudfile.io.model;

import com.baidu.netdisk.network.response.BaseResponse;

/**
 * 目录列表应答
 */
public class GetDirectoryListResponse extends BaseResponse {
    public CloudFile[] list;
}
