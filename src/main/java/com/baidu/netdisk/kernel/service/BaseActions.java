package com.baidu.netdisk.kernel.service;

/**
 * 各模块后台服务 action 常量接口的公共父接口.
 */
public interface BaseActions {
}
