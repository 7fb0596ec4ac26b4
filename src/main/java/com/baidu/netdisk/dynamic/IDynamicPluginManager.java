package com.baidu.netdisk.dynamic;

/**
 * 动态插件功能接口
 * 
 */
public interface IDynamicPluginManager {

}
