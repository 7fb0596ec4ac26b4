/*
 * A single no-argument callback that signals completion without passing any addresses.
 */
package com.baidu.netdisk.db.cursor;

/**
 * 缩略图地址获取完成的回调
 */
public interface IThumbUrlGetable {
    void onFinish();
}
