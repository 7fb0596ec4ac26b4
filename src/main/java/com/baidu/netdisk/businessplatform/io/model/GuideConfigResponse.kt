/*
 * Wraps a single nullable GuideConfig parsed from the response's config key.
 */
package com.baidu.netdisk.businessplatform.io.model

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class GuideConfigResponse(
    @SerializedName("config") val config: GuideConfig?
) : BaseResponse()
