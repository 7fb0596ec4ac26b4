/*
 * Wraps a HomePrivilegesCard under the JSON key "data" on top of BaseResponse.
 */
package com.baidu.netdisk.businessplatform.io.model

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

class HomePrivilegesResponse(
        @SerializedName("data") val data: HomePrivilegesCard
): BaseResponse()
