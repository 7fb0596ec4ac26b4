package com.baidu.netdisk.account.constant;

/**
 * 权益相关常量
 */
public interface PrivilegeConstant {
}
