/*
 * Holds one entry of a diff result, with @SerializedName mapping the server's fs_id, isdelete,
 * isdir and server_filename keys onto fid, isDelete, isDir and name.
 */
package com.baidu.netdisk.cloudfile.shared.io.parser.model;

import com.baidu.netdisk.utils.NoProguard;
import com.google.gson.annotations.SerializedName;

/**
 * Diff 增量更新返回的数据。
 */
public class ShareFileResponse implements NoProguard {
    /**
     * The server's fs_id arrives here under the shorter field name fid.
     */
    @SerializedName("fs_id")
    public long fid;

    public long ctime;

    public long mtime;

    @SerializedName("isdelete")
    public int isDelete; // 1 已经删除，0 未删除

    @SerializedName("isdir")
    public int isDir; // 1 是目录，0 是文件

    public long size;

    @SerializedName("server_filename")
    public String name;

    public String path;

    public int share;

    public String md5;

    public int category;
}
