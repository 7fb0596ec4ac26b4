/*
 * A response whose JSON data key holds one VipPrivilege; as a data class, equality and hashing use
 * only that field.
 */
package com.baidu.netdisk.businessplatform.io.model

import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

@EfficientJson
data class VipPrivilegeResponse(
        @SerializedName("data")
        val data: VipPrivilege
) : BaseResponse()
