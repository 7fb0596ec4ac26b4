/*
 * Gson target for the pay info reply; toPayInfoResult copies errorCode and data into a parcelable
 * result tagged with the caller's id.
 */
package com.baidu.netdisk.tv.business.logic.response

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class GetPayInfoResponse (
    @SerializedName("error_code")
    val errorCode: String,
    @SerializedName("purchase")
    val data: GetPayInfo,
): BaseResponse(){
    fun toPayInfoResult(id: String): GetPayInfoResult{
        return GetPayInfoResult(errorCode, id, data)
    }
}
