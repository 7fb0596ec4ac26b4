/*
 * Gives every hook of BaseContentProvider a default body, so a subclass overrides only the hooks
 * it needs. As written, each query, insert, update and delete hook reports no result: null, zero
 * rows, or false. Each notify hook and onBeforeApply does nothing. No database helper is supplied,
 * since getOpenHelper returns null.
 */
package com.baidu.netdisk.cloudfile.shared.provider;

import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.baidu.netdisk.db.BaseContentProvider;

/**
 * Provider的基类，继承于BaseContentProvider。
 * 
 * @see {@link BaseContentProvider}
 */
public class BaseShareDirectoryProvider extends BaseContentProvider {
    /**
     * Holds the query parameter name "bduss", the same literal that
     * ShareDirectoryContract.getBduss reads.
     */
    public static final String QUERY_BDUSS = "bduss";

    private static final String TAG = "BaseShareDirectoryProvider";

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public com.baidu.netdisk.db.DatabaseOpenHelper getOpenHelper() {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    protected boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        return false;
    }

    @Override
    protected void onBeforeApply(SQLiteDatabase db, Uri uri)
            throws OperationApplicationException {
    }

    @Override
    protected Uri onInsert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public void onInsertNotify(Uri uri, ContentValues values) {
    }

    @Override
    protected int onUpdate(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // Reports zero rows changed, whatever selection is passed.
        return 0;
    }

    @Override
    public void onUpdateNotify(Uri uri, ContentValues values) {
    }

    @Override
    protected int onDelete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public void onDeleteNotify(Uri uri) {
    }

    @Override
    protected Cursor onQuery(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Returns no cursor for any URI or projection.
        return null;
    }
}
