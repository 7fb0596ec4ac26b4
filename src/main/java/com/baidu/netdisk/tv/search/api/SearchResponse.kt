/*
 * Search reply with a nullable data field; its errno is inherited from BaseResponse.
 */
package com.baidu.netdisk.tv.search.api

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class SearchResponse(
    @SerializedName("data") val data: Data?,
) : BaseResponse()
