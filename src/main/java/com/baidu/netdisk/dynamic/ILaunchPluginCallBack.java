package com.baidu.netdisk.dynamic;

/**
 * 动态模块启动回调,该接口用于业务方自己插件
 */
public interface ILaunchPluginCallBack {

}
