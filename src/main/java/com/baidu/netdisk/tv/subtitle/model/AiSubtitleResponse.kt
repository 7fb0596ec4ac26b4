/*
 * Extends the base network response with the optional "res" AI subtitle payload.
 */
package com.baidu.netdisk.tv.subtitle.model

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class AiSubtitleResponse(
    @SerializedName("res") val res: AiSubtitleRes?
) : BaseResponse()
