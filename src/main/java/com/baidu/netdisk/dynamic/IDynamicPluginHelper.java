package com.baidu.netdisk.dynamic;

/**
 * 动态插件辅助类
 *
 */
public interface IDynamicPluginHelper {

}
