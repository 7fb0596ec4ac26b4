/*
 * Gson model for a cached file: a completion flag stored as an int, the total size, and its
 * blocks. The block list stays empty when the JSON has no "content" key.
 */
package com.baidu.netdisk.preload.video;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FileInfo {
    @SerializedName("is_complete")
    public int isComplete;
    @SerializedName("file_size")
    public int fileSize;//文件大小
    @SerializedName("content")
    public ArrayList<BlockInfo> content = new ArrayList<BlockInfo>(1);
}
