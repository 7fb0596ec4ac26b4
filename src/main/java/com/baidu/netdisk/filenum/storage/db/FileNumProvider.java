/*
 * A content provider over four per-user tables, opened lazily through a FileNumOpenHelper built
 * for the current uid. Insert, query, delete and non-close updates first fetch the helper. They
 * also compare the URI's bduss parameter with the current account value. If the helper is missing
 * or the values differ, they return a failure value without touching the database. The matcher
 * maps the URI path to a table. A close_database update, or a bad bduss during a batch, closes and
 * drops the helper, so the next call reopens it. Change notifications are skipped while the
 * current thread is inside a transaction.
 */
package com.baidu.netdisk.filenum.storage.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseEnterpriseHolder;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.SelectionBuilder;
import com.baidu.netdisk.kernel.logging.Logger2;

public class FileNumProvider extends BaseContentProvider {

    private static final String TAG = "FileNumProvider";

    /**
     * These are the match codes. Only the four table codes have a table in buildSelection.
     * CLOSE_DATABASE is acted on only by onUpdate and the batch hooks.
     */
    private static final int CLOSE_DATABASE = 10;
    private static final int PICTURE_NUMBER = 11;
    private static final int GUIDE_PATH = 12;
    private static final int BABY_FILE = 13;
    private static final int GUIDE_BABY_ALBUM = 14;
    private static final int MAX_BABY_FILE = 15;
    private static final int GUIDE_FID_LIST = 16;

    private static final UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Holds the cached helper. close() nulls it, so getOpenHelper builds a new one for whatever
     * uid is current then.
     */
    private DatabaseHelper mOpenHelper;

    /**
     * Static lock around creating mOpenHelper, so concurrent callers create it only once.
     */
    private static final Object GET_HELPER_LOCK = new Object();

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = FileNumberContract.AUTHORITY;

        matcher.addURI(authority, "close_database", CLOSE_DATABASE);

        matcher.addURI(authority, "picture_number", PICTURE_NUMBER);
        matcher.addURI(authority, "guide_path", GUIDE_PATH);
        matcher.addURI(authority, "baby_file", BABY_FILE);
        matcher.addURI(authority, "guide_baby_album", GUIDE_BABY_ALBUM);
        // The # matches a numeric segment, so baby_file/max/3 maps to MAX_BABY_FILE, and onQuery
        // reads the 3 as path segment 2.
        matcher.addURI(authority, "baby_file/max/#", MAX_BABY_FILE);
        matcher.addURI(authority, "guide_baby_album/guide_fid_list", GUIDE_FID_LIST);
        return matcher;

    }

    @Override
    public DatabaseHelper getOpenHelper() {
        // Without a uid there is no database to open, so every data operation treats the call as
        // logged out.
        String uid = CloudFileBaseEnterpriseHolder.getEnterprise().getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger2.d(TAG, "uid is empty");
            return null;
        }
        String bduss = AccountUtils.CR().getBduss();
        // Double-checked creation. The bduss is read again inside the lock, and the helper is
        // created only while that value is non-empty.
        if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
            synchronized (GET_HELPER_LOCK) {
                bduss = AccountUtils.CR().getBduss();
                if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
                    mOpenHelper = new FileNumOpenHelper(getContext(), uid);
                }
            }
        }
        return mOpenHelper;
    }

    /**
     * Returns true only when the URI's value is non-empty and equal to the current account's
     * value.
     */
    private boolean checkBduss(String bduss) {
        if (!TextUtils.isEmpty(bduss) && bduss.equals(AccountUtils.CR().getBduss())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected Uri onInsert(Uri uri, ContentValues values) {
        DatabaseHelper openHelper = getOpenHelper();
        final String bduss = FileNumberContract.getBdussFromUri(uri);
        if (openHelper == null || !checkBduss(bduss)) {
            Logger2.d(TAG, "insert logout");
            // An id of -1 appended to the URI tells the caller that nothing was inserted.
            return ContentUris.withAppendedId(uri, -1L);
        }

        final SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        if(null == db) {
            return ContentUris.withAppendedId(uri, -1);
        }
        final int match = sUriMatcher.match(uri);
        String table = null;
        switch (match) {
            case PICTURE_NUMBER:
                table = "picture_number";
                break;
            case GUIDE_PATH:
                table = "guide_path";
                break;
            case BABY_FILE:
                table = "baby_file";
                break;
            case GUIDE_BABY_ALBUM:
                table = "guide_baby_album";
                break;
            default:
                // Only the four table URIs accept inserts. close_database, baby_file/max and
                // guide_fid_list throw here.
                throw new IllegalArgumentException("unknown match uri:" + uri);
        }
        // If the disk write fails, the error is logged and the returned URI ends in 0. The insert
        // notification still goes out.
        long recordId = 0;
        try {
             recordId = db.insert(table, null, values);
        } catch (SQLiteDiskIOException e) {
            Logger2.e(TAG, e.toString());
        }
        onInsertNotify(uri, values);
        return ContentUris.withAppendedId(uri, recordId);
    }

    @Override
    protected int onDelete(Uri uri, String selection, String[] selectionArgs) {
        DatabaseHelper openHelper = getOpenHelper();
        final String bduss = FileNumberContract.getBdussFromUri(uri);
        if (openHelper == null || !checkBduss(bduss)) {
            Logger2.d(TAG, "delete logout");
            return -1;
        }

        final SQLiteDatabase db = openHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        final SelectionBuilder builder = buildSelection(match).where(selection,
                selectionArgs);

        final int count = builder.delete(db);
        onDeleteNotify(uri);
        return count;
    }

    @Override
    protected int onUpdate(Uri uri, ContentValues values, String selection,
                           String[] selectionArgs) {
        final int match = sUriMatcher.match(uri);
        // This check comes before the bduss test, so closing works even when the account has
        // changed or logged out, and it always reports one row.
        if (CLOSE_DATABASE == match) {
            close();
            Logger2.d(TAG, "close db");
            onUpdateNotify(uri, values);
            return 1;
        }
        DatabaseHelper openHelper = getOpenHelper();
        final String bduss = FileNumberContract.getBdussFromUri(uri);
        if (openHelper == null || !checkBduss(bduss)) {
            Logger2.d(TAG, "update logout");
            return -1;
        }

        final SQLiteDatabase db = openHelper.getWritableDatabase();

        final SelectionBuilder builder = buildSelection(match).where(selection,
                selectionArgs);
        int retVal = builder.update(db, values);
        onUpdateNotify(uri, values);
        return retVal;
    }

    /**
     * Runs before each batch step. A null db only drops the helper. If the current value is empty,
     * or the URI carries a different value, the open transaction is ended, the helper is dropped
     * and the batch aborts. Unlike checkBduss, a URI with no value passes as long as the account
     * has one.
     */
    @Override
    protected void onBeforeApply(final SQLiteDatabase db, Uri uri) throws OperationApplicationException {
        if (db == null) {
            Logger2.d(TAG, "db is null");
            close();
            return ;
        }
        final String queryBduss = FileNumberContract.getBdussFromUri(uri);
        final String currentBduss = AccountUtils.CR().getBduss();
        final boolean invalidBduss = TextUtils.isEmpty(currentBduss)
                || (!TextUtils.isEmpty(queryBduss) && !queryBduss.equals(currentBduss));
        if (invalidBduss) {
            Logger2.d(TAG,"bduss is invalid");
            if (db.inTransaction()) {
                db.endTransaction();
            }
            close();
            throw new OperationApplicationException("user is logout");
        }


        final int match = sUriMatcher.match(uri);
        // For close_database, the transaction is ended before the step runs, because the step
        // closes the database.
        if (CLOSE_DATABASE == match) {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * close_database is the only match that returns false, so the base class can tell a closing
     * step from an ordinary one.
     */
    @Override
    protected boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        final int match = sUriMatcher.match(uri);
        if (CLOSE_DATABASE == match) {
            return false;
        }
        return true;
    }

    @Override
    protected Cursor onQuery(Uri uri, String[] projection, String selection,
                             String[] selectionArgs, String sortOrder) {
        final DatabaseHelper openHelper = getOpenHelper();
        final String bduss = FileNumberContract.getBdussFromUri(uri);
        if (openHelper == null || !checkBduss(bduss)) {
            Logger2.d(TAG, "query logout");
            return null;
        }
        final SQLiteDatabase db = openHelper.getReadableDatabase();
        final int match = sUriMatcher.match(uri);
        switch (match) {
            // Counts baby_file rows per person_id and keeps only the person with the most rows,
            // and only if that count is above the number in the URI. For example, with counts A=5
            // and B=2, max/3 returns one row (A, 5), while max/5 returns no rows. Despite its
            // name, the max_person_id column holds a count.
            case MAX_BABY_FILE: {
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT ").append("person_id").append(",")
                        .append("COUNT(").append("_id").append(")")
                        .append(" AS max_person_id").append(" FROM ").append("baby_file")
                        .append(" GROUP BY ").append("person_id").append(" HAVING max_person_id >")
                        .append(uri.getPathSegments().get(2)).append(" ORDER BY max_person_id DESC LIMIT 1");
                return db.rawQuery(builder.toString(), null);
            }
            default: {
                SelectionBuilder builder = buildSelection(match).where(selection, selectionArgs);
                Cursor cursor = builder.query(db, projection, sortOrder);
                if (cursor != null) {
                    // Registers the cursor on this URI, so its observers are told when the notify
                    // methods below fire.
                    cursor.setNotificationUri(getContext().getContentResolver(), uri);
                }
                return cursor;
            }

        }
    }


    @Override
    public String getType(Uri uri) {
        return null;
    }
    

    @Override
    public void onInsertNotify(Uri uri, ContentValues values) {
        // mThreadInTransaction from the base class suppresses per-row notifications while this
        // thread runs inside a batch transaction.
        if (mThreadInTransaction.get()) {
            return;
        }
        final ContentResolver resolver = getContext().getContentResolver();
        Logger2.d(TAG, "onInsertNotify uri:" + uri);
        // The false argument means the change does not request a sync to the network.
        resolver.notifyChange(uri, null, false);
    }

    @Override
    public void onUpdateNotify(Uri uri, ContentValues values) {
        if (mThreadInTransaction.get()) {
            return;
        }
        final ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(uri, null, false);
    }

    @Override
    public void onDeleteNotify(Uri uri) {
        if (mThreadInTransaction.get()) {
            return;
        }
        final ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(uri, null, false);
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; the helper is created on the first data call that has a uid and
        // a bduss.
        return true;
    }

    /**
     * Maps a match code to its table. Any code without a table throws, including CLOSE_DATABASE,
     * MAX_BABY_FILE and GUIDE_FID_LIST.
     */
    private SelectionBuilder buildSelection(int match) {
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case PICTURE_NUMBER: {
                return builder.table("picture_number");
            }
            case GUIDE_PATH:{
                return builder.table("guide_path");
            }
            case BABY_FILE:{
                return builder.table("baby_file");
            }
            case GUIDE_BABY_ALBUM:{
                return builder.table("guide_baby_album");
            }
            default:
                throw new IllegalArgumentException("unknown match match:" + match);
        }

    }

    /**
     * Closing and nulling the helper makes the next getOpenHelper call open a new one built with
     * the uid current at that time.
     */
    private void close() {
        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }
    }
}
