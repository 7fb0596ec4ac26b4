/*
 * Carries the activity status code that Gson reads from activity_code into exerciseId, on top of
 * the inherited response fields.
 */
package com.baidu.netdisk.account.io.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 获取活动信息的返回码
 *
 */
public class ExerciseWhenPrivilegeChangedResponse extends BaseResponse {
    private static final String TAG = "ExerciseWhenPrivilegeChangedResponse";
    /**
     * 活动的状态
     */
    @SerializedName(value="activity_code")
    public int exerciseId;
}
