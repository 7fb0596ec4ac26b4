/*
 * Guards refreshes of a shared directory against work already in progress on it. Two
 * content-provider rows, both keyed by directory path and bduss, hold a delete state and a
 * refreshing flag. setRefreshing writes the flag. cancelIfOperating reads both states; when either
 * equals 1, it sends code 3 to the receiver with an action naming the ongoing work and returns
 * true so the caller can skip its refresh. A missing cursor, an absent row or a read error counts
 * as state 0.
 */
package com.baidu.netdisk.cloudfile.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.netdisk.cloudfile.base.CloudFileBaseCommonHolder;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.sharedirectory.provider.ShareDirectoryContract;

/**
 * 取消分享目录刷新管理
 */
public class ShareDirectoryHelper {

    private final Context mContext;

    private final String directoryPath;

    private final String bduss;

    private final ResultReceiver resultReceiver;

    public ShareDirectoryHelper(Context context, String directoryPath, String bduss, ResultReceiver resultReceiver) {
        mContext = context;
        this.directoryPath = directoryPath;
        this.bduss = bduss;
        this.resultReceiver = resultReceiver;
    }

    public void setRefreshing(boolean isRefreshing) {
        ContentValues values = new ContentValues(1);
        // Stored from a boolean but read back as an int, where only 1 counts as refreshing.
        values.put("state_is_refreshing", isRefreshing);
        ContentResolver contentResolver = mContext.getContentResolver();
        Uri uri = ShareDirectoryContract.RefreshFiles.buildRefreshPathUri(directoryPath, bduss);
        // The updated row count is only logged, so a missing row (0 rows updated) goes unnoticed
        // by callers.
        int result = contentResolver.update(uri, values, null, null);
        Logger2.d("ShareDirectoryHelper", "result:" + result);
    }

    public boolean cancelIfOperating() {
        int deleteState = getDeleteState();
        int refreshingState = getRefreshingState();
        // Both states are read before deciding; either one at 1 means another operation holds the
        // directory.
        boolean isOperating = (1 == deleteState || 1 == refreshingState);
        if (isOperating) {
            if (resultReceiver != null) {
                Bundle result = new Bundle();
                // Delete takes precedence, e.g. delete state 1 and refreshing 1 report
                // ACTION_DELETE; otherwise the common refresh action is reported.
                String action = 1 == deleteState ? "com.baidu.netdisk.ACTION_DELETE" :
                        CloudFileBaseCommonHolder.getCommon().getRefreshAction();
                result.putString("com.torsavio.RESULT", action);
                resultReceiver.send(3, result);
            }
            Logger2.d("ShareDirectoryHelper", "正在强刷" + directoryPath +",本次刷新取消");
        }
        return isOperating;
    }

    /**
     * Reads the refreshing flag from the refresh-path row; only the first row is used.
     */
    private int getRefreshingState() {
        ContentResolver contentResolver = mContext.getContentResolver();
        Uri uri = ShareDirectoryContract.RefreshFiles.buildRefreshPathUri(directoryPath, bduss);
        String[] columns = new String[]{"state_is_refreshing"};
        Cursor cursor = contentResolver.query(uri, columns, null, null, null);
        if (cursor == null) {
            Logger2.d("ShareDirectoryHelper", "isOperatingState cursor is null");
            return 0;
        }
        try {
            if (cursor.moveToFirst()) {
                // Any exception while reading is logged in the catch below and yields 0, so the
                // directory is then treated as idle.
                return cursor.getInt(cursor.getColumnIndex("state_is_refreshing"));
            }
        } catch (Exception e) {
            Logger2.w("ShareDirectoryHelper", "getShareDirectoryRefreshState", e);
        } finally {
            cursor.close();
        }
        return 0;
    }

    /**
     * Reads the state column from the directory row addressed by server path, a different URI from
     * the refresh row.
     */
    private int getDeleteState() {
        ContentResolver contentResolver = mContext.getContentResolver();
        Uri uri = ShareDirectoryContract.Directories.buildServerPathUri(directoryPath, bduss);
        String[] columns = new String[]{"state"};
        Cursor cursor = contentResolver.query(uri, columns, null, null, null);
        if (cursor == null) {
            Logger2.d("ShareDirectoryHelper", "isOperatingState cursor is null");
            return 0;
        }
        try {
            if (cursor.moveToFirst()) {
                // The cursor is closed in finally, including on this early return.
                return cursor.getInt(cursor.getColumnIndex("state"));
            }
        } catch (Exception e) {
            Logger2.w("ShareDirectoryHelper", "getShareDirectoryDeleteState", e);
        } finally {
            cursor.close();
        }
        return 0;
    }
}
