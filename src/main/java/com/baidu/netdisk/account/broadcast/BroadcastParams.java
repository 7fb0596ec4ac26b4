package com.baidu.netdisk.account.broadcast;

/**
 * 登录与退出时的广播数据
 */
public interface BroadcastParams {
}
