/*
 * Gson response whose data holds the logout info; null when the field is missing.
 */
package com.baidu.netdisk.checkaccount.logic

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class AntiCheckResponse(
    @SerializedName("data")
    val data: AntiCheckInfo?
) : BaseResponse()
