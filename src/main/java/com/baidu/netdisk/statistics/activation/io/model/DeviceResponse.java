/*
 * Gson model for the device activation reply, mapping error_code onto errorCode.
 */
package com.baidu.netdisk.statistics.activation.io.model;

import com.google.gson.annotations.SerializedName;

/**
 * 设备激活的应答, error_code 为 0 表示成功.
 */
public class DeviceResponse {

    @SerializedName("error_code")
    public int errorCode;
}
