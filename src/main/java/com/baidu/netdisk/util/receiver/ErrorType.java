package com.baidu.netdisk.util.receiver;

/**
 * 在默认错误处理或自定义错误处理中用于判断错误类型
 */
public enum ErrorType {
    /**
     * 网络错误
     */
    NETWORK_ERROR,
    /**
     * 服务器返回错误码
     */
    SERVER_ERROR,
    /**
     * 账号被屏蔽
     */
    ACCOUNT_BAN_ERROR,
    /**
     * 外层解析ServiceResult时，资源被屏蔽
     */
    ACCOUNT_COMMON_ERROR
}
