package com.baidu.netdisk.sharedirectory;

/**
 * @description: 共享目录对外接口
 */
public interface IShareDirectory {
}
