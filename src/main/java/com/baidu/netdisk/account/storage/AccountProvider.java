/*
 * Content provider exposing the info table of account.db through three URI shapes: the authority
 * alone for all accounts, login for the row marked as current, and any other single segment as one
 * account's uid. Queries, updates and deletes turn the matched URI into a SelectionBuilder with
 * the table and any uid or login filter, then add the caller's selection. Inserts go straight to
 * the table. Each successful write notifies observers of the request URI unless the inherited
 * transaction flag is set.
 */
package com.baidu.netdisk.account.storage;

import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.SelectionBuilder;
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;

/**
 * 账号数据操作类
 *
 */
public class AccountProvider extends BaseContentProvider {
    /**
     * These are the match codes returned by sUriMatcher, and getType and both selection builders
     * switch on them.
     */
    private static final int INFO = 100;
    private static final int INFO_ID = 101;
    private static final int INFO_LOGIN = 102;

    private static UriMatcher sUriMatcher;

    static {
        // Failures while building the matcher are passed to GaeaExceptionCatcher instead of
        // escaping the static initializer.
        try {
            sUriMatcher = buildUriMatcher();
        } catch (Throwable e) {
            GaeaExceptionCatcher.handler(e);
        }
    }

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = AccountContract.AUTHORITY;
        matcher.addURI(authority, null, INFO);
        // login is registered before the wildcard, so that path resolves to INFO_LOGIN rather than
        // being read as a uid.
        matcher.addURI(authority, "login", INFO_LOGIN);
        matcher.addURI(authority, "*", INFO_ID);
        return matcher;
    }

    private AccountDbHelper mHelper;

    @Override
    public boolean onCreate() {
        // Returning false reports a failed start when the helper cannot be constructed.
        try {
            mHelper = new AccountDbHelper(getContext());
            return true;
        } catch (Throwable e) {
            GaeaExceptionCatcher.handler(e);
            return false;
        }
    }

    @Override
    public Cursor onQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                          String sortOrder) {
        final int match = sUriMatcher.match(uri);
        final SQLiteDatabase db = mHelper.getReadableDatabase();
        final SelectionBuilder builder = buildExpandedSelection(uri, match);
        final Cursor cursor = builder.where(selection, selectionArgs).query(db, projection,
                sortOrder);

        if (null != cursor) {
            // Registering the request URI lets this cursor observe the notifyChange calls made by
            // writes to that URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        final SelectionBuilder builder = new SelectionBuilder();
        final String table = "info";
        switch (match) {
            case INFO: {
                return builder.table(table);
            }
            case INFO_ID: {
                final String uid = AccountContract.AccountUris.getAccountUid(uri);
                return builder.table(table).where("account_uid=?", uid);
            }
            case INFO_LOGIN: {
                return builder.table(table).where("is_current_login=?",
                        String.valueOf(1));
            }
            default: {
                // Unmatched URIs throw instead of falling back to the whole table.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        final int match = sUriMatcher.match(uri);
        switch (match) {
            case INFO: {
                return "vnd.android.cursor.dir/vnd.netdisk.account.info";
            }
            case INFO_ID:
            case INFO_LOGIN:{
                return "vnd.android.cursor.item/vnd.netdisk.account.info";
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    @Override
    public Uri onInsert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        final String table = "info";
        // insertOrThrow throws on a constraint failure, such as a second row with an existing
        // account_uid.
        final long rowId = db.insertOrThrow(table, null, values);
        if (rowId > 0) {
            onInsertNotify(uri, values);
            // The returned URI is built from the inserted uid value.
            return AccountContract.AccountUris.buildAccountUri(values.getAsString("account_uid"));
        }
        return null;
    }

    @Override
    public int onDelete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        final SelectionBuilder builder = buildSimpleSelection(uri);
        final int count = builder.where(selection, selectionArgs).delete(db);
        if (count > 0) {
            onDeleteNotify(uri);
        }
        return count;
    }

    @Override
    public int onUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mHelper.getWritableDatabase();
        final SelectionBuilder builer = buildSimpleSelection(uri);
        final int count = builer.where(selection, selectionArgs).update(db, values);
        if (count > 0) {
            onUpdateNotify(uri, values);
        }
        return count;
    }

    private SelectionBuilder buildSimpleSelection(Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();
        final String table = "info";
        switch (sUriMatcher.match(uri)) {
            case INFO: {
                return builder.table(table);
            }
            case INFO_ID: {
                final String uid = AccountContract.AccountUris.getAccountUid(uri);
                return builder.table(table).where("account_uid=?", uid);
            }
            case INFO_LOGIN: {
                return builder.table(table).where("is_current_login=?",
                        String.valueOf(1));
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    /*
     * ************************************
     * for BaseContentProvider implements.
     * ************************************
     */
    @Override
    public DatabaseHelper getOpenHelper() {
        return mHelper;
    }

    @Override
    public void onInsertNotify(Uri uri, ContentValues values) {
        notify(uri);
    }

    @Override
    public void onUpdateNotify(Uri uri, ContentValues values) {
        notify(uri);
    }

    @Override
    public void onDeleteNotify(Uri uri) {
        notify(uri);
    }

    private void notify(Uri uri) {
        // Change notifications are skipped while the transaction flag inherited from the base
        // class is set.
        if (mThreadInTransaction.get()) {
            return;
        }
        // syncToNetwork is false, so the change does not request a sync.
        getContext().getContentResolver().notifyChange(uri, null, false);
    }

    @Override
    protected boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        return true;
    }

    @Override
    protected void onBeforeApply(SQLiteDatabase db, Uri uri) throws OperationApplicationException {
    }

}
