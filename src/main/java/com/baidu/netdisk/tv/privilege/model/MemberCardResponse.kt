/*
 * Carries a card payload from the "data" JSON key as a BaseResponse subclass.
 */
package com.baidu.netdisk.tv.privilege.model

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class MemberCardResponse(
    @SerializedName("data")
    val data: MemberCardData? = null,
) : BaseResponse()
