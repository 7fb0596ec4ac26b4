/*
 * Gson fills these public fields by name, with fs_id mapped to fid.
 */
package com.baidu.netdisk.cloudfile.io.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 新建文件（目录）的应答：服务器上的路径、fs_id 与时间（秒）
 */
public class CreateFileResponse extends BaseResponse {
    public String path;
    @SerializedName("fs_id")
    public long fid;
    public long ctime;
    public long mtime;
}
