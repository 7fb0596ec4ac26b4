/*
 * Gson-mapped reply carrying two int flags, read from "lt_flag" and "lt_ex_flag", on top of
 * BaseResponse. The constants 0, 1 and 2 name the states, and isFinish tests a flag against them.
 */
package com.baidu.netdisk.cloudimage.io.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("PMD.AccessorClassGeneration")
public class UInfo extends BaseResponse {
    public static final int NOT_FINISH = 0;
    public static final int RUNNING = 1;
    public static final int FINISH = 2;

    private static final String TAG = "UInfo";
    @SerializedName("lt_ex_flag")
    public int extatus;
    @SerializedName("lt_flag")
    public int status;

    /**
     * True only for 2. NOT_FINISH, RUNNING and any other value give false.
     */
    public static boolean isFinish(int flag) {
        return FINISH == flag;
    }
}
