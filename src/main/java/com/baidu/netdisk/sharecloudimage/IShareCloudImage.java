package com.baidu.netdisk.sharecloudimage;

/**
 * 分享图片组，对外接口
 */
public interface IShareCloudImage {
}
