/*
 * Gson model for the "res" object of an AI subtitle reply: method, ROI status, user type and a
 * nested subtitle status.
 */
package com.baidu.netdisk.tv.subtitle.model

import com.google.gson.annotations.SerializedName

data class AiSubtitleRes(
    @SerializedName("method") var method: String? = null,
    @SerializedName("roi_status") var roiStatus: Int = 0,
    @SerializedName("subtitle_status") var subtitleStatus: AiSubtitleStatus? = null,
    @SerializedName("user_type") var userType: Int? = null
)
