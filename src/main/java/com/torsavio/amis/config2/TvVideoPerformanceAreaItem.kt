/*
 * One Gson-mapped performance configuration node that holds an optional detection flag and URL
 * settings.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * The key, the name and the version are non-null, while the flag and both URLs are nullable and
 * need checks.
 */
data class TvVideoPerformanceAreaItem(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("node_key")
    val amisNodeKey: String,
    @SerializedName("node_name")
    val amisNodeName: String,
    @SerializedName("use_h265_detect")
    val amisUseH265Detect: Long?,
    @SerializedName("video_h265_image_url")
    val amisVideoH265ImageUrl: String?,
    @SerializedName("video_url_one")
    val amisVideoUrlOne: String?
)
