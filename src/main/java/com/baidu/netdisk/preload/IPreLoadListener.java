package com.baidu.netdisk.preload;

/**
 * @Description 所有预加载事件的监听器
 */
public interface IPreLoadListener {
}
