/*
 * Wraps the rights_info array on top of BaseResponse, and toGetPrivilegeList returns the parsed
 * entries unchanged.
 */
package com.baidu.netdisk.tv.business.logic.response

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class GetPrivilegeListResponse(
    @SerializedName("rights_info")
    val data: List<GetPrivilegeListInfo>
) : BaseResponse() {
    fun toGetPrivilegeList(): List<GetPrivilegeListInfo> {
        return data
    }
}
