/*
 * Subclass of BaseContentProvider in which every override returns a constant (false, null or 0) or
 * does nothing. It therefore opens no database, answers every query with no cursor and reports
 * zero rows for updates and deletes.
 */
package com.baidu.netdisk.sharedirectory.provider;

import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.DatabaseHelper;

/**
 * 共享目录provider相关
 */
public class BaseShareDirectoryProvider extends BaseContentProvider {
    private static final String TAG = "BaseShareDirectoryProvider";

    /**
     * Query parameter key "bduss", the same literal that the URI builders in
     * ShareDirectoryContract append.
     */
    public static final String QUERY_BDUSS = "bduss";

    @Override
    public boolean onCreate() {
        // Returning false from onCreate tells Android that the provider did not load successfully.
        return false;
    }

    @Override
    public DatabaseHelper getOpenHelper() {
        return null;
    }

    @Override
    protected void onBeforeApply(SQLiteDatabase db, Uri uri) throws OperationApplicationException {

    }

    @Override
    protected boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        return false;
    }

    @Override
    protected Cursor onQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null cursor means callers of query get no rows to read.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    protected Uri onInsert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    protected int onUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports zero changed rows whatever selection is passed.
        return 0;
    }

    @Override
    protected int onDelete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public void onInsertNotify(Uri uri, ContentValues values) {

    }

    @Override
    public void onUpdateNotify(Uri uri, ContentValues values) {

    }

    @Override
    public void onDeleteNotify(Uri uri) {

    }
}
