/*
 * Defines the server ban error code and an exact-match check against it.
 */
package com.baidu.netdisk.account.constant;

/**
 * 账号相关的服务端错误码.
 */
public class ErrorCode {

    /**
     * 账号被封禁.
     */
    public static final int ERROR_SERVER_BAN = 31352;

    /**
     * Returns true only when the code equals 31352.
     */
    public static boolean isServerBanErrorCode(int errorCode) {
        return errorCode == ERROR_SERVER_BAN;
    }
}
