/*
 * One cfg_list entry of TvVideoCacheArea, holding a Long version, a node key, a node name, and a
 * nullable Long that is filled only when tv_video_delete_played_cache is present.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class TvVideoCacheAreaItem(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("node_key")
    val amisNodeKey: String,
    @SerializedName("node_name")
    val amisNodeName: String,
    @SerializedName("tv_video_delete_played_cache")
    val amisTvVideoDeletePlayedCache: Long?
)
