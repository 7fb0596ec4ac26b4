package com.baidu.netdisk.fileclassfication.response

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * 文件分类响应数据
 * @param classfication 分类内容(包含分类列表和是否有更多内容)
 */
data class ClassficationResponse(
    @SerializedName("data")
    val classfication: Classfication
) : BaseResponse()
