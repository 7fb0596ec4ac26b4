/*
 * Plain enum with three constants and no fields or behavior of its own.
 */
package com.baidu.netdisk.network;

/**
 * 请求所在的空间: 个人、企业或工作空间.
 */
public enum NetworkSpaceType {
    PERSONAL,
    ENTERPRISE,
    WORK_SPACE
}
