/*
 * Holds the real-name check result that Gson reads from the flag key; result starts at -1 and
 * keeps that value when the reply has no flag.
 */
package com.baidu.netdisk.account.io.model;

import com.baidu.netdisk.network.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * Function: 是否实名认证信息
 */

public class CheckRealNameCertificationResponse extends BaseResponse{
    private final static String TAG = "CheckRealNameCertificationResponse";
    
    @SerializedName("flag")
    public int result = -1;
}
