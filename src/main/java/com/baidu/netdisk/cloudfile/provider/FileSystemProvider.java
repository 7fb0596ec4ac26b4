/*
 * Serves a per-user SQLite file database through Android's content provider interface, whose
 * database helper is created lazily and shared statically by the provider and the static
 * accessors. Every query and write resolves the URI code with the UriMatcher, checks that any
 * account in the URI matches the logged-in account, and hands the opened database to
 * UriDispatcher, which does the table work and sends change notifications. Writes are serialized
 * on the provider's monitor. applyBatch runs operations in transactions committed in chunks, and a
 * per-thread flag lets the nested insert, update and delete calls skip the lock. Updating the
 * "databases" URI closes the helper, so the next access reopens it for the user logged in at that
 * time.
 */
package com.baidu.netdisk.cloudfile.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.IDatabase;
import com.baidu.netdisk.db.OnNotifyListener;
import com.baidu.netdisk.db.SqliteDb;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.sqlite.database.sqlite.SQLiteCantOpenDatabaseException;
import org.sqlite.database.sqlite.SQLiteDiskIOException;
import org.sqlite.database.sqlite.SQLiteException;
import org.sqlite.database.sqlite.SQLiteFullException;

public class FileSystemProvider extends ContentProvider implements IDatabase, OnNotifyListener {

    private static final String TAG = "FileSystemProvider";

    // 数据库
    private static final int DATABASES = 100;

    /**
     * URI code for the "pid" path, answered with the provider's process id without opening the
     * database.
     */
    private static final int PID_INFO = 500;

    /**
     * Guards creation of the shared static helper so that concurrent first calls build only one
     * instance.
     */
    private static final Object GET_HELPER_LOCK = new Object();

    /**
     * True only on a thread that is inside the operation loop of applyBatch; every other thread
     * sees the initial value, false.
     */
    protected final ThreadLocal<Boolean> mThreadInTransaction = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return defaultTransactionFlag();
        }

        protected Boolean defaultTransactionFlag() {
            return false;
        }
    };
    /**
     * Must be declared before sUriMatcher, because buildUriMatcher runs during field
     * initialization and calls mDispatcher.registerUris.
     */
    private UriDispatcher mDispatcher = new UriDispatcher(this, mThreadInTransaction);

    /**
     * Static, so every provider instance and the static getters share one helper; it is null until
     * a user with a non-empty uid and bduss first opens the database, and again after close().
     */
    private static FileSystemOpenHelper mOpenHelper = null;

    private UriMatcher sUriMatcher = buildUriMatcher();

    /**
     * Adds the two local paths, then lets the dispatcher add its own paths and codes to the same
     * matcher.
     */
    private UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        final String authority = UriUtils.AUTHORITY;

        matcher.addURI(authority, "pid", PID_INFO);
        matcher.addURI(authority, "databases", DATABASES);

        mDispatcher.registerUris(authority, matcher);

        return matcher;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Opens nothing here; the database is opened on first use, because it depends on which account
     * is logged in.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Runs onQuery and forces the cursor to execute with getCount, so that SQLite errors surface
     * inside this try block rather than later in the caller. On any exception the half-built
     * cursor is closed and null is returned; only SQLiteException is also passed to reportFailed.
     */
    @Override
    public final Cursor query(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {

        Cursor cursor = null;
        try {
            cursor = onQuery(uri, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                cursor.getCount();
            }
            return cursor;
        } catch (SQLiteException e) {
            KernelLog.w(TAG, "query", e);
            if (cursor != null) {
                cursor.close();
            }
            reportFailed(e, "query");
            return null;
        } catch (IllegalStateException e) {
            KernelLog.w(TAG, "query", e);
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Exception e) {
            KernelLog.w(TAG, "query", e);
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Calls coming from applyBatch's loop on the same thread already hold the monitor, so they run
     * directly. Any other caller synchronizes on the provider, which makes it wait while another
     * thread's batch is running. Returns -1 on SQLite or state errors.
     */
    @Override
    public final int bulkInsert(Uri uri, ContentValues[] values) {
        try {
            if (mThreadInTransaction.get()) {
                return onBulkInsert(uri, values);
            } else {
                synchronized (this) {
                    return onBulkInsert(uri, values);
                }
            }
        } catch (SQLiteException e) {
            KernelLog.w(TAG, "bulkInsert", e);
            reportFailed(e, "bulkinsert");
            return -1;
        } catch (IllegalStateException e) {
            KernelLog.w(TAG, "bulkInsert", e);
            return -1;
        }
    }

    /**
     * On failure, returns the request URI with id 0 appended instead of null; for example,
     * ".../files" becomes ".../files/0".
     */
    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        try {
            if (mThreadInTransaction.get()) {
                return onInsert(uri, values);
            } else {
                synchronized (this) {
                    KernelLog.d(TAG, "synchronized insert");
                    return onInsert(uri, values);
                }
            }
        } catch (SQLiteException e) {
            KernelLog.w(TAG, "insert", e);
            reportFailed(e, "insert");
            return ContentUris.withAppendedId(uri, 0);
        } catch (IllegalStateException e) {
            KernelLog.w(TAG, "insert", e);
            return ContentUris.withAppendedId(uri, 0);
        }
    }

    /**
     * Same locking as bulkInsert; a failed delete reports 0 rows.
     */
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            if (mThreadInTransaction.get()) {
                return onDelete(uri, selection, selectionArgs);
            } else {
                synchronized (this) {
                    return onDelete(uri, selection, selectionArgs);
                }
            }
        } catch (SQLiteException e) {
            KernelLog.w(TAG, "delete", e);
            reportFailed(e, "delete");
            return 0;
        } catch (IllegalStateException e) {
            KernelLog.w(TAG, "delete", e);
            return 0;
        }
    }

    /**
     * Same locking as bulkInsert; a failed update reports 0 rows.
     */
    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            if (mThreadInTransaction.get()) {
                return onUpdate(uri, values, selection, selectionArgs);
            } else {
                synchronized (this) {
                    KernelLog.d(TAG, "synchronized update");
                    return onUpdate(uri, values, selection, selectionArgs);
                }
            }
        } catch (SQLiteException e) {
            KernelLog.w(TAG, "update", e);
            reportFailed(e, "update");
            return 0;
        } catch (IllegalStateException e) {
            KernelLog.w(TAG, "update", e);
            return 0;
        }
    }

    /**
     * Holds the provider monitor for the whole batch. Each operation's apply calls back into
     * insert, update or delete on this provider, and those calls see mThreadInTransaction and skip
     * the lock. The transaction is committed and notifications are sent after indices 50, 100, 150
     * and so on, so a 120-operation batch commits indices 0 to 50, then 51 to 100, and the rest in
     * finally. A failure rolls back only the current chunk, and results for operations not reached
     * stay null.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        synchronized (this) {
            SqliteDb db = getWriteable();
            if (db != null) {
                KernelLog.d(TAG, "synchronized applyBatch");
                // Non-exclusive begin is used only when write-ahead logging is on.
                final boolean isWriteAheadEnabled = db.isWriteAheadEnabled();

                // 开启事务
                if (isWriteAheadEnabled) {
                    db.beginTransactionNonExclusive();
                } else {
                    db.beginTransaction();
                }

                final int size = operations.size();
                final ContentProviderResult[] results = new ContentProviderResult[size];
                final HashMap<Integer, BaseContentProvider.ChangeRecord> notifyMap = new HashMap<Integer, BaseContentProvider.ChangeRecord>();

                mThreadInTransaction.set(true);
                try {
                    for (int i = 0; i < size; i++) {
                        final ContentProviderOperation operation = operations.get(i);
                        final Uri uri = operation.getUri();

                        // 判断是否处于登录状态
                        try {
                            // Throws OperationApplicationException and aborts the batch when the
                            // user has logged out or the URI's account differs. An
                            // IllegalStateException is only logged and the operation still runs.
                            onBeforeApply(db, uri);
                        } catch (IllegalStateException e) {
                            KernelLog.w(TAG, "applyBatch", e);
                        }

                        results[i] = operation.apply(this, results, i);

                        // 记录数据库变化，用于通知
                        final int type = BaseContentProvider.getFieldValue(operation, "mType");
                        // Key is the URI hash plus the operation type, and only the first record
                        // per key is kept. So 30 inserts to one URI produce a single insert
                        // notification per chunk, carrying the first operation's values.
                        final int key = uri.hashCode() + type;
                        if (!notifyMap.containsKey(key)) {
                            notifyMap.put(key, new BaseContentProvider.ChangeRecord(uri, type, operation
                                    .resolveValueBackReferences(null, 0)));
                        }
                        // False after an operation on the "databases" URI, which has just closed
                        // the database; the loop stops, and later results stay null.
                        final boolean continuable = onAfterApply(db, uri);
                        if (!continuable) {
                            break;
                        }
                        // 每50条提交一次事务并通知
                        if ((i > 0) && (i % 50 == 0)) {
                            try {
                                db.setTransactionSuccessful();
                                db.endTransaction();
                            } catch (IllegalStateException e) {
                                KernelLog.w(TAG, "applyBatch", e);
                            }

                            mThreadInTransaction.set(false);
                            notify(notifyMap);
                            notifyMap.clear();

                            try {
                                if (isWriteAheadEnabled) {
                                    db.beginTransactionNonExclusive();
                                } else {
                                    db.beginTransaction();
                                }
                            } catch (IllegalStateException e) {
                                KernelLog.w(TAG, "applyBatch", e);
                            }

                            mThreadInTransaction.set(true);
                        }
                    }
                    // Marks the last chunk successful only if a transaction is still open;
                    // onBeforeApply may already have ended it for a "databases" operation.
                    try {
                        if (db.inTransaction()) {
                            db.setTransactionSuccessful();
                        }
                    } catch (IllegalStateException e) {
                        KernelLog.w(TAG, "applyBatch", e);
                    }

                    return results;
                } catch (SQLiteCantOpenDatabaseException e) {
                    KernelLog.w(TAG, "applyBatch", e);
                    reportFailed(e, "query");
                    return results;
                } catch (SQLiteFullException e) {
                    KernelLog.w(TAG, "applyBatch", e);
                    return results;
                } catch (SQLiteDiskIOException e) {
                    KernelLog.w(TAG, "applyBatch", e);
                    reportFailed(e, "query");
                    return results;
                } catch (SQLiteException e) {
                    reportFailed(e, "query");
                    throw e;
                } finally {
                    // Ending a transaction that was never marked successful rolls back that chunk.
                    // The flag is cleared and pending notifications are still sent, even when the
                    // batch failed or threw.
                    try {
                        if (db.inTransaction())
                            db.endTransaction();
                    } catch (IllegalStateException e) {
                        KernelLog.w(TAG, "applyBatch", e);
                    }

                    mThreadInTransaction.set(false);
                    notify(notifyMap);
                }
            } else {
                // No database could be opened: onBeforeApply with a null database closes any
                // leftover helper, and the batch returns no results.
                KernelLog.d(TAG, "openHelper is null");
                onBeforeApply(null, null);
                return new ContentProviderResult[0];
            }
        }
    }

    /**
     * Turns each recorded change into the matching notify callback; records of any other type are
     * skipped.
     */
    private void notify(HashMap<Integer, BaseContentProvider.ChangeRecord> notifyMap) {
        KernelLog.d(TAG, "notify begin:" + notifyMap.values().size());
        for (final BaseContentProvider.ChangeRecord r : notifyMap.values()) {
            if (BaseContentProvider.TYPE_INSERT == r.type) {
                onInsertNotify(r.uri, r.values);
            } else if (BaseContentProvider.TYPE_UPDATE == r.type) {
                onUpdateNotify(r.uri, r.values);
            } else if (BaseContentProvider.TYPE_DELETE == r.type) {
                onDeleteNotify(r.uri);
            }
        }
        KernelLog.d(TAG, "notify end:" + notifyMap.values().size());
    }

    /**
     * Answers "pid" with a one-row, one-column cursor holding this process's id. Other URIs go to
     * the dispatcher, even when the account check or the database opening gave null.
     */
    public Cursor onQuery(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        final int uriMatch = sUriMatcher.match(uri);
        if (uriMatch == PID_INFO) {
            final int pid = Process.myPid();
            final MatrixCursor cursor = new MatrixCursor(new String[] {
                "pid",
            });
            cursor.newRow().add(Integer.valueOf(pid));
            return cursor;
        }
        SqliteDb db = checkIsLoginGetReadable(UriUtils.getAccount(uri));
        return mDispatcher.query(uriMatch, getContext().getContentResolver(), db, uri, projection,
                                 selection, selectionArgs, sortOrder);
    }

    /**
     * An empty account in the URI is accepted, while a non-empty one must equal the current bduss.
     * A mismatch or an unavailable database gives null rather than an exception.
     */
    private SqliteDb checkIsLoginGetReadable(final String account) {
        if (!TextUtils.isEmpty(account) && !account.equals(AccountUtils.getInstance().getBduss())) {
            KernelLog.e(TAG, "account invalid");
            return null;
        }
        SqliteDb db = getReadable();
        if (db == null) {
            KernelLog.e(TAG, "open helper is null");
            return null;
        } else {
            return db;
        }
    }

    /**
     * Write counterpart of checkIsLoginGetReadable, with the same account rule and the same null
     * results.
     */
    private SqliteDb checkIsLoginGetWriteable(final String account) {
        if (!TextUtils.isEmpty(account) && !account.equals(AccountUtils.getInstance().getBduss())) {
            KernelLog.e(TAG, "account invalid");
            return null;
        }
        SqliteDb db = getWriteable();
        if (db == null) {
            KernelLog.e(TAG, "open helper is null");
            return null;
        } else {
            return db;
        }
    }

    /**
     * The database can be null here, for example after logout, and the dispatcher receives it as
     * is.
     */
    public Uri onInsert(Uri uri, ContentValues values) {
        SqliteDb db = checkIsLoginGetWriteable(UriUtils.getAccount(uri));
        final int uriMatch = sUriMatcher.match(uri);
        return mDispatcher.insert(uriMatch, getContext().getContentResolver(), db, uri, values);
    }

    public int onBulkInsert(Uri uri, ContentValues[] values) {
        SqliteDb db = checkIsLoginGetWriteable(UriUtils.getAccount(uri));
        final int uriMatch = sUriMatcher.match(uri);
        return mDispatcher.bulkInsert(uriMatch, getContext().getContentResolver(), db, uri, values);
    }

    public int onDelete(Uri uri, String selection, String[] selectionArgs) {
        SqliteDb db = checkIsLoginGetWriteable(UriUtils.getAccount(uri));
        final int uriMatch = sUriMatcher.match(uri);
        return mDispatcher.delete(uriMatch, getContext().getContentResolver(), db, uri, selection,
                                  selectionArgs);
    }

    /**
     * Needs a non-empty uid, and creates the helper only when bduss is also non-empty, rechecking
     * both inside the lock (double-checked creation). The helper is bound to the uid at creation
     * time, so a later account change keeps using it until close() clears it.
     */
    public SqliteDb getReadable() {
        String uid = AccountUtils.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            KernelLog.e(TAG, "userinfo is null");
            return null;
        }
        String bduss = AccountUtils.getInstance().getBduss();
        if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
            synchronized (GET_HELPER_LOCK) {
                bduss = AccountUtils.getInstance().getBduss();
                if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
                    mOpenHelper = new FileSystemOpenHelper(BaseApplication.mContext, uid);
                }
            }
        }
        // The static field is read once into a local so that a concurrent close() setting it to
        // null cannot cause a failure between the check and its use.
        final FileSystemOpenHelper openHelper = mOpenHelper;
        if (openHelper == null) {
            return null;
        }
        SqliteDb db = openHelper.getReadableDatabase();
        KernelLog.d(TAG, "read tryToCreateFTSTables");
        return db;
    }

    /**
     * Static version of getReadable for code that has no provider instance; it shares the same
     * helper and lock.
     */
    public static SqliteDb getFileSystemReadable(){
        String uid = AccountUtils.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            KernelLog.e(TAG, "userinfo is null");
            return null;
        }
        String bduss = AccountUtils.getInstance().getBduss();
        if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
            synchronized (GET_HELPER_LOCK) {
                bduss = AccountUtils.getInstance().getBduss();
                if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
                    mOpenHelper = new FileSystemOpenHelper(BaseApplication.mContext, uid);
                }
            }
        }
        final FileSystemOpenHelper openHelper = mOpenHelper;
        if (openHelper == null) {
            return null;
        }
        SqliteDb db = openHelper.getReadableDatabase();
        KernelLog.d(TAG, "read tryToCreateFTSTables");
        return db;
    }
    /**
     * Returns the shared helper as it is now, which is null before first use and after close().
     */
    public static FileSystemOpenHelperBase getFileSystemOpenHelper(){
        return mOpenHelper;
    }
    /**
     * Same creation rules as getReadable, but opens the database for writing.
     */
    @Override
    public SqliteDb getWriteable() {
        String uid = AccountUtils.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            KernelLog.e(TAG, "userinfo is null");
            return null;
        }
        String bduss = AccountUtils.getInstance().getBduss();
        if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
            KernelLog.d("Space_Switching", "重新创建了 userinfo : " + uid);
            synchronized (GET_HELPER_LOCK) {
                bduss = AccountUtils.getInstance().getBduss();
                if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
                    mOpenHelper = new FileSystemOpenHelper(BaseApplication.mContext, uid);
                }
            }
        }
        final FileSystemOpenHelper openHelper = mOpenHelper;
        if (openHelper == null) {
            return null;
        }
        SqliteDb db = openHelper.getWritableDatabase();
        KernelLog.d(TAG, "write tryToCreateFTSTables");
        return db;
    }

    /**
     * Static version of getWriteable, sharing the same helper, lock and uid binding.
     */
    public static SqliteDb getFileSystemWriteable() {
        String uid = AccountUtils.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {
            KernelLog.e(TAG, "userinfo is null");
            return null;
        }
        String bduss = AccountUtils.getInstance().getBduss();
        if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
            KernelLog.d("Space_Switching", "重新创建了 userinfo : " + uid);
            synchronized (GET_HELPER_LOCK) {
                bduss = AccountUtils.getInstance().getBduss();
                if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
                    mOpenHelper = new FileSystemOpenHelper(BaseApplication.mContext,
                            uid);
                }
            }
        }
        final FileSystemOpenHelper openHelper = mOpenHelper;
        if (openHelper == null) {
            return null;
        }
        SqliteDb db = openHelper.getWritableDatabase();
        KernelLog.d(TAG, "write tryToCreateFTSTables");
        return db;
    }

    /**
     * Closes the dispatcher and the shared helper, then clears the static field so that the next
     * getter builds a helper for whichever uid is then logged in.
     */
    private void close() {
        mDispatcher.close();
        final FileSystemOpenHelper openHelper = mOpenHelper;
        if (openHelper == null) {
            return;
        }
        openHelper.close();
        mOpenHelper = null;
        KernelLog.d("Space_Switching", "关闭文件系统数据库完成");
    }

    /**
     * An update to the "databases" URI is a close command: the helper is closed, 1 is returned,
     * and observers of that URI are notified directly. Every other code is dispatched as a normal
     * update.
     */
    public int onUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SqliteDb db = checkIsLoginGetWriteable(UriUtils.getAccount(uri));
        final int uriMatch = sUriMatcher.match(uri);
        final int result;
        if (uriMatch != DATABASES) {
            result = mDispatcher.update(uriMatch, getContext().getContentResolver(), db, uri, values, selection,
                                        selectionArgs);
        } else {
            // 关闭数据库
            close();
            result = 1;
            onUpdateNotify(uri, values);
        }
        return result;
    }

    @Override
    public void onInsertNotify(final Uri uri, final ContentValues values) {
        final int uriMatch = sUriMatcher.match(uri);
        mDispatcher.notifyInsert(uriMatch, getContext().getContentResolver(), uri, values);
    }

    /**
     * The "databases" URI has no dispatcher entry, so its observers are notified straight through
     * the ContentResolver, without a sync request.
     */
    @Override
    public void onUpdateNotify(final Uri uri, final ContentValues values) {
        final int uriMatch = sUriMatcher.match(uri);
        if (uriMatch != DATABASES) {
            mDispatcher.notifyUpdate(uriMatch, getContext().getContentResolver(), uri, values);
        } else {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
    }

    @Override
    public void onDeleteNotify(final Uri uri) {
        final int uriMatch = sUriMatcher.match(uri);
        mDispatcher.notifyDelete(uriMatch, getContext().getContentResolver(), uri);
    }

    /**
     * A null database means no user session, so any open helper is closed. An empty bduss, or a
     * URI account that differs from it, ends the transaction without marking it successful
     * (rolling back the current chunk), closes the database and aborts the batch.
     */
    protected void onBeforeApply(SqliteDb db, Uri uri) throws OperationApplicationException {
        if (db == null) {
            close();
            return;
        }// db为null，应该是处于登出状态
        final String account = UriUtils.getAccount(uri);
        final String bduss = AccountUtils.getInstance().getBduss();
        if (TextUtils.isEmpty(bduss) || (!TextUtils.isEmpty(account) && !account.equals(bduss))) {
            if (db.inTransaction()) {// 用户非合法的，账号不一致的，都应该停止事务
                db.endTransaction();
            }
            close();
            throw new OperationApplicationException("user is logout");
        }
        // Before a "databases" operation closes the helper, the open chunk is committed so that
        // its earlier writes are kept.
        if ((sUriMatcher.match(uri) == DATABASES) && db.inTransaction()) {
            // 如果处于事务中先停止
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Returning false stops applyBatch's loop; this happens only after an operation on the
     * "databases" URI.
     */
    protected boolean onAfterApply(SqliteDb db, Uri uri) {
        if (sUriMatcher.match(uri) == DATABASES) {// 如果对数据库进行了操作，停止事务
            return false;
        }
        return true;
    }

    private void reportFailed(Throwable e, String msg) {
    }
}
