/*
 * Carries the user-info endpoint's result, mapped by Gson from the error_code, error_msg and
 * user_info keys; toUserInfo exposes userInfo as a nullable BusinessUserInfo.
 */
package com.baidu.netdisk.tv.business.logic.response

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * description : 获取用户信息接口 返回结果
 */
data class GetBusinessUserInfoResponse(
    @SerializedName("error_code")
    val errorCode: Int,
    @SerializedName("error_msg")
    val errorMsg: String,
    @SerializedName("user_info")
    val userInfo: BusinessUserInfo
) : BaseResponse() {
    fun toUserInfo(): BusinessUserInfo? {
        return userInfo
    }
}
