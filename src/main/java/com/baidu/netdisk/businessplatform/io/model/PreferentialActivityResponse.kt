/*
 * Receives activity status as integer flags next to the BaseResponse fields; value converts them
 * to booleans.
 */
package com.baidu.netdisk.businessplatform.io.model

import com.baidu.netdisk.network.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class PreferentialActivityResponse(
    /**
     * 优惠活动ID
     */
    @SerializedName("activity_id")
    val activityId: Int,
    /**
     * 是否可以参加
     */
    @SerializedName("can_attend")
    val canAttend: Int,
    /**
     * 是否获得过奖励
     */
    @SerializedName("has_rewarded")
    val hasRewarded: Int?,
    /**
     * 当前是否参加
     */
    @SerializedName("is_attended")
    val isAttended: Int,

    @SerializedName("error_code")
    val errorCode: Int
): BaseResponse(){

    /**
     * Builds a new object on each read, where only exactly 1 counts as true. For example,
     * canAttend 2 gives false, while a null or 0 hasRewarded gives neverAttend true.
     */
    val value:PreferentialActivity
        get() = PreferentialActivity(
            activityId = activityId,
            canAttend = canAttend == 1,
            neverAttend = hasRewarded != 1,
            isAttended = isAttended == 1
        )
}
