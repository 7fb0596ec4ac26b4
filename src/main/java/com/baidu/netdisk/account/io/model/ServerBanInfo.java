/*
 * Immutable pair of the server's ban error code and message, both fixed at construction.
 */
package com.baidu.netdisk.account.io.model;

/**
 * 服务端封禁信息: 错误码及提示.
 */
public class ServerBanInfo {

    public final int errno;

    public final String errmsg;

    public ServerBanInfo(int errno, String errmsg) {
        this.errno = errno;
        this.errmsg = errmsg;
    }
}
