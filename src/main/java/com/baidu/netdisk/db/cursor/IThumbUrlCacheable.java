/*
 * Registered IThumbUrlGetable listeners get onFinish once missing thumbnail addresses are fetched.
 */
package com.baidu.netdisk.db.cursor;

import android.database.Cursor;

/**
 * 缓存列表中文件的缩略图地址，缺失的地址取回后通知监听者
 */
public interface IThumbUrlCacheable {

    void cache(Cursor cursor);

    void registerListener(IThumbUrlGetable listener);

    void unregisterListener(IThumbUrlGetable listener);
}
