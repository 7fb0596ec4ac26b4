/*
 * Holds the _id, state and local_url of the download_tasks row the cursor points at, read by
 * column name; the cursor must already be positioned on a row.
 */
package com.baidu.netdisk.dynamic.base.transfer.download;

import android.database.Cursor;

import com.baidu.netdisk.db.cursor.CursorUtils;

/**
 * @description a low-level description of a plugin download task
 */
public class DownloadTaskRecord {

    public final String localUrl;
    public final int id;
    public final int mState;

    public DownloadTaskRecord(Cursor cursor) {
        id = CursorUtils.getInt(cursor, "_id");
        mState = CursorUtils.getInt(cursor, "state");
        localUrl = CursorUtils.getString(cursor, "local_url");
    }

}
