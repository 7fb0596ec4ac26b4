/*
 * Gson response wrapper whose data field holds the privilege template configuration, which may be
 * null.
 */
package com.baidu.netdisk.businessplatform.io.model

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class PrivilegeConfigResponse(

    @SerializedName("data")
    val templateConfig: PrivilegeTemplateConfig?,

    ) : BaseResponse()
