/*
 * Wraps the video error list read from JSON, which is null when that key is absent.
 */
package com.baidu.netdisk.base.storage.config

import com.google.gson.annotations.SerializedName

class VideoErrorListConfig(
    @SerializedName("video_error_list")
    val videoErrorList: List<VideoError>? = null
)
