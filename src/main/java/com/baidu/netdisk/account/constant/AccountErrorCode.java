package com.baidu.netdisk.account.constant;

/**
 * 账号模块错误码定义
 */
public interface AccountErrorCode {
}
