/*
 * Response body whose "data" key carries an optional GuideConfig, null when absent.
 */
package com.baidu.netdisk.businessplatform.io.model

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class ProxyConfigResponse(
        @SerializedName("data")
        val config: GuideConfig?
) : BaseResponse()
