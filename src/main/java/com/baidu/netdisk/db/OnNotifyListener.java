/*
 * Change callbacks. Insert and update calls also carry the ContentValues that were written.
 */
package com.baidu.netdisk.db;

import android.content.ContentValues;
import android.net.Uri;

/**
 * 数据库变化后的通知回调
 */
public interface OnNotifyListener {
    void onInsertNotify(Uri uri, ContentValues values);

    void onUpdateNotify(Uri uri, ContentValues values);

    void onDeleteNotify(Uri uri);
}
