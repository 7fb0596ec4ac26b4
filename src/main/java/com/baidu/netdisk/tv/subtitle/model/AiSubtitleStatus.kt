/*
 * Gson model of the subtitle job state; currentStatus defaults to -1, which matches none of
 * AiSubtitleResult's 100/200/300 checks.
 */
package com.baidu.netdisk.tv.subtitle.model

import com.google.gson.annotations.SerializedName

data class AiSubtitleStatus(
    @SerializedName("current_status") val currentStatus: Int = -1,
    @SerializedName("residue_count") val residueCount: Int = 0,
    @SerializedName("has_record") val hasRecord: Int = 0
)
