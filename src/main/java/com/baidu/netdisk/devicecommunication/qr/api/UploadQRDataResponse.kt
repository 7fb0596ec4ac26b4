/*
 * Gson-mapped body of the upload call; both the data object and its identity may be null.
 */
package com.baidu.netdisk.devicecommunication.qr.api

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class UploadQRDataResponse(
        @SerializedName("data") val data: Data?) : BaseResponse() {
    data class Data(
            @SerializedName("identity") val identity: String?
    )
}
