package com.baidu.netdisk.preload;

/**
 * @Description 所有预加载事件的管理者
 */
public interface IPreLoadManager {

}
