package com.baidu.netdisk.preload;

/**
 * @Description 封装预加载的文件相关信息
 */
public interface IPreloadFileInfo {

}
