/*
 * Gson-mapped body of the status query; both the data object and its status may be null.
 */
package com.baidu.netdisk.devicecommunication.qr.api

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class QueryQRStateResponse(
        @SerializedName("data") val data: Data?) : BaseResponse() {
    data class Data(
            @SerializedName("status") val status: Int?
    )
}
