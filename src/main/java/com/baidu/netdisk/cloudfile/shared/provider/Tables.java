package com.baidu.netdisk.cloudfile.shared.provider;

/**
 * 数据库表结构。
 */
public interface Tables {

}
