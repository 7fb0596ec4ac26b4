/*
 * A CursorLoader that hands every query argument unchanged to androidx CursorLoader, which loads
 * in the background and reloads when the observed content changes.
 */
package com.baidu.netdisk.db;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

/**
 * 查询应用自身内容提供者的游标加载器，数据变化时重新加载
 */
public class DbCursorLoader extends CursorLoader {

    public DbCursorLoader(Context context, Uri uri, String[] projection, String selection,
                          String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }
}
