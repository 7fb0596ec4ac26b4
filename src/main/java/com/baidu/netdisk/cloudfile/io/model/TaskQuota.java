/*
 * Gson model read from task_quota and total_quota; both are 0 when a field is absent.
 */
package com.baidu.netdisk.cloudfile.io.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 离线任务配额：已用任务数与任务总数
 */
public class TaskQuota extends BaseResponse {
    @SerializedName("task_quota")
    public int taskQuota;
    @SerializedName("total_quota")
    public int totalQuota;
}
