/*
 * Reads the stored sk from AppConfig under net_param_sk and turns a missing value into an empty
 * string.
 */
package com.baidu.netdisk.security;

import com.baidu.netdisk.config.AppConfig;

/**
 * 服务端下发的用户参数 sk: 激活上报 (SendActivePushChannelIdJob) 收到后存为 "net_param_sk".
 */
public class SecurityUtils {

    /**
     * 已存的 sk, 未上报成功过时为空串.
     */
    public static String getSK() {
        String sk = AppConfig.getInstance().getString("net_param_sk");
        return sk == null ? "" : sk;
    }
}
