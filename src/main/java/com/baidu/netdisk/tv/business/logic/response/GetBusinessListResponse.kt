/*
 * Wraps the product_infos array of a BaseResponse reply, and toGetBusinessList returns that list
 * unchanged.
 */
package com.baidu.netdisk.tv.business.logic.response

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class GetBusinessListResponse(
    @SerializedName("product_infos")
    val data:List<GetBusinessListInfo>,
):BaseResponse(){
    fun toGetBusinessList(): List<GetBusinessListInfo> {
        return data
    }
}
