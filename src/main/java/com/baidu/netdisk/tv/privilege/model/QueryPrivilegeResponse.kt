/*
 * Extends BaseResponse with the nullable PrivilegeData parsed from the JSON key data.
 */
package com.baidu.netdisk.tv.privilege.model

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class QueryPrivilegeResponse(
    @SerializedName("data")
    val data: PrivilegeData?
) : BaseResponse()
