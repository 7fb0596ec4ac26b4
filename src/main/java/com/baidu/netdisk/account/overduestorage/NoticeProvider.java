/*
 * Content provider over a per-uid SQLite database holding notices, quota tips, resident tips and
 * coupons. Each query, insert, update and delete first obtains the lazily built helper and
 * compares the URI's bduss parameter with the signed-in account. On a mismatch it touches no data
 * and returns a null cursor, a -1 count or a -1 row id. A URI path maps to a match code and then
 * to a table name. The close_database update drops the helper, so the next call opens the current
 * account's database.
 */
package com.baidu.netdisk.account.overduestorage;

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
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.SelectionBuilder;
import com.baidu.netdisk.kernel.logging.Logger2;

public class NoticeProvider extends BaseContentProvider {

    private static final String TAG = "NoticeProvider";

    private DatabaseHelper mOpenHelper;

    /**
     * The codes only need to differ from one another; they are consecutive offsets from the class
     * hash code.
     */
    private static final int MATCH_CODE = NoticeProvider.class.hashCode();
    private static final int CLOSE_DATABASE = MATCH_CODE + 1;
    private static final int NOTICE = CLOSE_DATABASE + 1;
    private static final int QUOTA_TIP = NOTICE + 1;
    private static final int RESIDENT_TIP = QUOTA_TIP + 1;
    // 权益提醒表
    private static final int COUPON = RESIDENT_TIP + 1;

    private static final Object GET_HELPER_LOCK = new Object();

    private static final UriMatcher sUriMatcher = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = NoticeContract.AUTHORITY;
        matcher.addURI(authority, "notice", NOTICE);
        matcher.addURI(authority, "quota_tips", QUOTA_TIP);
        matcher.addURI(authority, "resident_tips", RESIDENT_TIP);
        matcher.addURI(authority, "close_database", CLOSE_DATABASE);
        matcher.addURI(authority, "coupon", COUPON);
        return matcher;
    }

    /**
     * Maps a match code to its table. close_database and unknown paths throw
     * IllegalArgumentException, so they cannot be queried, deleted or updated through here.
     */
    private SelectionBuilder buildSelection(final int match) {
        SelectionBuilder builder = new SelectionBuilder();
        if (NOTICE == match) {
            return builder.table("notice");
        } else if (QUOTA_TIP == match) {
            return builder.table("quota_tip");
        } else if (RESIDENT_TIP == match) {
            return builder.table("resident_tip");
        } else if (COUPON == match) {
            return builder.table("coupon");
        }
        throw new IllegalArgumentException();
    }

    /**
     * Releases the helper; the next getOpenHelper call builds a new one for whatever uid is signed
     * in by then.
     */
    private void close() {
        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }
    }

    @Override
    public DatabaseHelper getOpenHelper() {
        // With an empty uid no database is opened and callers get null.
        final String uid = AccountUtils.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            Logger2.d(TAG, "uid is empty");
            return null;
        }

        final String bduss = AccountUtils.getInstance().getBduss();
        // The bduss is read again inside the lock, so no helper is built if it became empty while
        // waiting. The second null check stops a waiting thread from replacing a helper another
        // thread just built. An existing helper is returned without checking the uid again.
        if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
            synchronized (GET_HELPER_LOCK) {
                final String curBduss = AccountUtils.getInstance().getBduss();
                if (mOpenHelper == null && !TextUtils.isEmpty(curBduss)) {
                    mOpenHelper = new OverdueDatabaseHelper(getContext(), uid);
                }
            }
        }
        return mOpenHelper;
    }

    @Override
    public void onInsertNotify(Uri uri, ContentValues values) {
        // Skipped while mThreadInTransaction.get() is true or is_notify is false; the final false
        // requests no network sync.
        if (!mThreadInTransaction.get() && NoticeContract.shouldNotify(uri)) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
    }

    @Override
    public void onUpdateNotify(Uri uri, ContentValues values) {
        if (!mThreadInTransaction.get() && NoticeContract.shouldNotify(uri)) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
    }

    @Override
    public void onDeleteNotify(Uri uri) {
        if (!mThreadInTransaction.get() && NoticeContract.shouldNotify(uri)) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
    }

    /**
     * Requires a non-empty URI bduss equal to the account's current bduss, so a URI without the
     * parameter is refused.
     */
    private boolean checkBduss(final String bduss) {
        return !TextUtils.isEmpty(bduss) && bduss.equals(AccountUtils.getInstance().getBduss());
    }

    @Override
    public Cursor onQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        final DatabaseHelper helper = getOpenHelper();
        final String bduss = NoticeContract.extractBduss(uri);
        // A null cursor signals either a missing helper or a bduss mismatch.
        if (helper == null || !checkBduss(bduss)) {
            Logger2.d(TAG, "query logout");
            return null;
        }
        final SQLiteDatabase db = helper.getReadableDatabase();
        final Cursor c = buildSelection(sUriMatcher.match(uri))
                .where(selection, selectionArgs)
                .query(db, projection, sortOrder);
        if (c != null) {
            // Lets the returned cursor observe later notifyChange calls on the same URI.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public Uri onInsert(Uri uri, ContentValues values) {
        final DatabaseHelper helper = getOpenHelper();
        final String bduss = NoticeContract.extractBduss(uri);
        if (helper == null || !checkBduss(bduss)) {
            Logger2.d(TAG, "insert logout");
            // Row id -1 in the returned URI marks an insert refused for the account check.
            return ContentUris.withAppendedId(uri, -1L);
        }
        final SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        if (db == null) {
            return ContentUris.withAppendedId(uri, -1L);
        }
        long rowId = 0;
        final int match = sUriMatcher.match(uri);
        // Same path-to-table mapping as buildSelection, repeated because insert goes through
        // SQLiteDatabase.insert rather than SelectionBuilder.
        String tableName = "notice";
        if (NOTICE == match) {
            tableName = "notice";
        } else if (QUOTA_TIP == match) {
            tableName = "quota_tip";
        } else if (RESIDENT_TIP == match) {
            tableName = "resident_tip";
        } else if (COUPON == match) {
            tableName = "coupon";
        } else {
            throw new IllegalArgumentException();
        }

        try {
            // A disk I/O exception is logged and leaves rowId at 0; onInsertNotify still runs
            // afterwards.
            rowId = db.insert(tableName, null, values);
        } catch (SQLiteDiskIOException e) {
            Logger2.e(TAG, e.toString());
        }

        onInsertNotify(uri, values);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int onDelete(Uri uri, String selection, String[] selectionArgs) {
        final DatabaseHelper helper = getOpenHelper();
        final String bduss = NoticeContract.extractBduss(uri);
        if (helper == null || !checkBduss(bduss)) {
            Logger2.d(TAG, "delete logout");
            // -1 tells callers the delete was refused, which differs from 0 rows removed.
            return -1;
        }
        final SQLiteDatabase db = helper.getWritableDatabase();
        int returnCount;
        returnCount = buildSelection(sUriMatcher.match(uri)).where(selection, selectionArgs).delete(db);
        onDeleteNotify(uri);
        return returnCount;
    }

    @Override
    public int onUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int match = sUriMatcher.match(uri);

        // Handled before the account check, so the database can be closed even after sign-out; it
        // always reports one affected row.
        if (CLOSE_DATABASE == match) {
            close();
            Logger2.d(TAG, "close db");
            onUpdateNotify(uri, values);
            return 1;
        }

        final DatabaseHelper helper = getOpenHelper();
        final String bduss = NoticeContract.extractBduss(uri);
        if (helper == null || !checkBduss(bduss)) {
            Logger2.d(TAG, "update logout");
            return -1;
        }
        final SQLiteDatabase db = helper.getWritableDatabase();
        int count = buildSelection(match).where(selection, selectionArgs).update(db, values);
        onUpdateNotify(uri, values);
        return count;
    }

    /**
     * When db is null, the helper is closed and the method returns without throwing. Otherwise the
     * account must still be signed in, and a URI bduss, if present, must equal the current one. An
     * empty URI bduss passes here, although checkBduss refuses it in the single-call methods.
     */
    @Override
    protected void onBeforeApply(SQLiteDatabase db, Uri uri) throws OperationApplicationException {
        if (db == null) {
            Logger2.d(TAG, "db is null");
            close();
            return;
        }
        final String uriBduss = NoticeContract.extractBduss(uri);
        final String curBduss = AccountUtils.getInstance().getBduss();

        if (TextUtils.isEmpty(curBduss) ||
                !(TextUtils.isEmpty(uriBduss) || uriBduss.equals(curBduss))) {
            Logger2.d(TAG, "bduss is invalid");
            // Ending the transaction without marking it successful rolls back the writes made so
            // far before the exception aborts the batch.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            close();
            throw new OperationApplicationException("user is logout");
        }
        final int match = sUriMatcher.match(uri);
        // For close_database the open transaction is ended here, since that operation's update
        // closes the database.
        if ((match == CLOSE_DATABASE) && (db.inTransaction())) {
            db.endTransaction();
        }
    }

    /**
     * Returns false only for close_database, whose transaction onBeforeApply has already ended.
     */
    @Override
    protected boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        final int match = sUriMatcher.match(uri);
        return match != CLOSE_DATABASE;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are declared for these URIs.
        return null;
    }

    /**
     * Nothing is set up here; the database helper is built on first use in getOpenHelper.
     */
    @Override
    public boolean onCreate() {
        return true;
    }
}
