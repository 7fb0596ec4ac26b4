/*
 * Holds video experiment settings read from JSON, with constructor defaults. Only
 * tryPlayWhenTranscoding is public; the other three can be read only inside this class.
 */
package com.baidu.netdisk.base.storage.config

import com.google.gson.annotations.SerializedName

class VideoExperimentConfig(
    @SerializedName("new_video_host")
    private val newVideoHost: String =
        "video-host.example",
    @SerializedName("use_new_host_type")
    private val useNewHostType: Int = 0,
    @SerializedName("change_to_origin_when_transcoding")
    private val changeToOriginWhenTranscoding: Boolean = false,
    @SerializedName("try_play_when_transcoding")
    val tryPlayWhenTranscoding: Boolean = false
)
