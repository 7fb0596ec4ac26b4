package com.baidu.netdisk.fileclassfication.response

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 文件tab列表响应数据
 * @param data tab数据
 */
data class TabListResponse(
    @SerializedName("data")
    val data: TabInfo
) : BaseResponse()
