/*
 * Gson model for one cached block: its index, the bytes it holds and its maximum size, mapped from
 * snake_case JSON keys.
 */
package com.baidu.netdisk.preload.video;

import com.google.gson.annotations.SerializedName;

public class BlockInfo {
    @SerializedName("block_index")
    public int blockIndex;
    @SerializedName("content_size")
    public int contentSize;
    @SerializedName("max_size")
    public int maxSize;

}
