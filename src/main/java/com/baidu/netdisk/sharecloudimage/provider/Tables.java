package com.baidu.netdisk.sharecloudimage.provider;

/**
 * 普通用户分享图片的数据库接口
 */
public interface Tables {
}
