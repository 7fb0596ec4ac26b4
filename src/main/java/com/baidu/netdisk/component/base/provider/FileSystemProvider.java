/*
 * Serves the per-user file database through a content provider and gates each call on the
 * logged-in account. Query, insert, bulk insert, update and delete read the bduss query parameter
 * and check it in checkIsLogin. If it passes, they open the lazily built FileSystemDatabase; they
 * then pass the match code, resolver and a possibly null database to FileSystemProviderDispatcher.
 * Two URIs are handled here: "pid" returns this process id, and an update to "databases" closes
 * the database so the next call reopens it for the current user. onBeforeApply rolls back and
 * rejects batches issued under a stale account.
 */
package com.baidu.netdisk.component.base.provider;

import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.common.db.base.CommonDBAccountProvider;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.kernel.KernelLog;

public class FileSystemProvider extends BaseContentProvider {

    private static final String TAG = "FileSystemProvider";

    private static final String MONITOR_TAG = "filesystem";

    /**
     * These match codes are handled here and never reach the dispatcher, so they must differ from
     * every code the dispatcher registers.
     */
    private static final int PID_INFO = 500;
    private static final int DATABASES = 100;
    private static final Object GET_HELPER_LOCK = new Object();

    /**
     * Volatile so that the double-checked read in getOpenHelper sees a fully built helper. close()
     * sets it to null so a later call rebuilds it.
     */
    private volatile FileSystemDatabase mOpenHelper;
    /**
     * mThreadInTransaction is inherited, so it is already set when this field initializer runs.
     */
    private FileSystemProviderDispatcher mDispatcher = new FileSystemProviderDispatcher(this, mThreadInTransaction);

    // built after mDispatcher, which registers its own URIs
    private UriMatcher sUriMatcher = buildUriMatcher();

    public FileSystemProvider() {
        initMonitors(new SlowWriteMonitor(MONITOR_TAG),
                new WaitingWriteQueueMonitor(MONITOR_TAG)
        );
    }

    @Override
    public boolean onCreate() {
        // No database work happens here; getOpenHelper builds the helper on first use, once an
        // account is present.
        return true;
    }
    private UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = ProviderContract.AUTHORITY;

        matcher.addURI(authority, "pid", PID_INFO);
        matcher.addURI(authority, "databases", DATABASES);
        mDispatcher.registerUriMatchers(authority, matcher);
        return matcher;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor onQuery(Uri uri, String[] projection, String selection,
                          String[] selectionArgs, String sortOrder) {
        final int match = sUriMatcher.match(uri);
        // The pid URI skips the account check and needs no database. Its cursor has one "pid"
        // column and a single row.
        if (match == PID_INFO) {
            int pid = android.os.Process.myPid();
            MatrixCursor matrixCursor = new MatrixCursor(new String[] {
                    "pid"
            });
            matrixCursor.newRow().add(pid);
            return matrixCursor;
        }

        final String bduss = ProviderContract.getBdussFromUri(uri);
        final DatabaseHelper openHelper = checkIsLogin(bduss);
        SQLiteDatabase db;
        // A failed open is logged and becomes a null database, which the dispatcher receives just
        // as in the logged-out case.
        if (openHelper != null) {
            try {
                db = openHelper.getReadableDatabase();
            } catch (SQLException e) {
                KernelLog.w(TAG, "getReadableDatabase failed", e);
                db = null;
            }
        } else {
            db = null;
        }
        return mDispatcher.query(match, getContext().getContentResolver(),
                db, uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * 检查是否处于登录状态，是不是需要访问这个数据库
     *
     * @return 如果未登录，或者bduss对应不上，则返回null，否则返回数据库辅助类
     */
    private DatabaseHelper checkIsLogin(String bduss) {
        // bduss对不上
        if(!TextUtils.isEmpty(bduss) && !bduss.equals(CommonDBAccountProvider.getAccount().getBduss())){
            // Reached only when the URI names a bduss that differs from the current account. A URI
            // with no bduss or an empty one skips this check and gets whatever helper exists.
            KernelLog.e(TAG, "account invalid " + bduss);
            return null;
        }

        // open helper为空
        final DatabaseHelper openHelper = getOpenHelper();
        if(openHelper == null){
            KernelLog.e(TAG, "open helper is null");
            return null;
        }

        return openHelper;
    }

    @Override
    public Uri onInsert(Uri uri, ContentValues values) {
        final String bduss = ProviderContract.getBdussFromUri(uri);
        final DatabaseHelper openHelper = checkIsLogin(bduss);
        // Unlike onQuery, an exception from getWritableDatabase propagates here. The database is
        // also opened before the match code is known.
        final SQLiteDatabase db = openHelper != null ? openHelper.getWritableDatabase() : null;
        final int match = sUriMatcher.match(uri);
        return mDispatcher.insert(match, getContext().getContentResolver(), db, uri, values);
    }

    @Override
    protected int onBulkInsert(Uri uri, ContentValues[] values) {
        final String bduss = ProviderContract.getBdussFromUri(uri);
        final DatabaseHelper openHelper = checkIsLogin(bduss);
        final SQLiteDatabase db = openHelper != null ? openHelper.getWritableDatabase() : null;
        final int match = sUriMatcher.match(uri);
        return mDispatcher.bulkInsert(match, getContext().getContentResolver(), db, uri, values);
    }

    @Override
    public int onDelete(Uri uri, String selection, String[] selectionArgs) {
        final String bduss = ProviderContract.getBdussFromUri(uri);
        final DatabaseHelper openHelper = checkIsLogin(bduss);
        final SQLiteDatabase db = openHelper != null ? openHelper.getWritableDatabase() : null;
        final int match = sUriMatcher.match(uri);
        return mDispatcher.delete(match, getContext().getContentResolver(), db, uri, selection, selectionArgs);
    }

    @Override
    public DatabaseHelper getOpenHelper() {
        // Without a uid nothing is built and null is returned.
        String userInfo = CommonDBAccountProvider.getAccount().getUid();
        if (TextUtils.isEmpty(userInfo)) {
            KernelLog.e(TAG, "userinfo is null");
            return null;
        }

        final String bduss = CommonDBAccountProvider.getAccount().getBduss();

        // Double-checked creation. The bduss is re-read under the lock, so a logout between the
        // two checks leaves the helper unbuilt. The file is named from the uid at build time, and
        // that same helper is returned until close() clears it.
        if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
            synchronized (GET_HELPER_LOCK) {
                final String newBduss = CommonDBAccountProvider.getAccount().getBduss();
                if (mOpenHelper == null && !TextUtils.isEmpty(newBduss)) {
                    mOpenHelper = new FileSystemDatabase(getContext(), userInfo);
                }
            }
        }

        return mOpenHelper;
    }

    private void close(){
        // The dispatcher is closed before the helper. The helper is then set to null so the next
        // getOpenHelper builds it for whichever account is current at that time.
        mDispatcher.close();
        if(mOpenHelper == null){
            return;
        }

        mOpenHelper.close();
        mOpenHelper = null;
        KernelLog.d("Space_Switching", "关闭文件系统数据库完成");
    }

    @Override
    public int onUpdate(Uri uri, ContentValues values,
                        String selection, String[] selectionArgs) {
        final String bduss = ProviderContract.getBdussFromUri(uri);
        final DatabaseHelper openHelper = checkIsLogin(bduss);
        final SQLiteDatabase db = openHelper != null ? openHelper.getWritableDatabase() : null;
        final int match = sUriMatcher.match(uri);
        if(match != DATABASES){
            return mDispatcher.update(match, getContext().getContentResolver(), db, uri, values, selection, selectionArgs);
        }
        else {
            KernelLog.d("Space_Switching", "数据库 --- " +" 真正关闭文件系统数据库");
            // The "databases" update writes no rows. It closes the database, notifies observers of
            // this URI and reports one changed row, so the values are ignored.
            close();
            onUpdateNotify(uri, values);
            return 1;
        }
    }

    @Override
    public void onInsertNotify(Uri uri, ContentValues values) {
        final int match = sUriMatcher.match(uri);
        mDispatcher.notifyInsert(match, getContext().getContentResolver(), uri, values);
    }

    @Override
    public void onUpdateNotify(Uri uri, ContentValues values) {
        final int match = sUriMatcher.match(uri);
        // The dispatcher has no provider keyed "databases", so its change is notified here
        // directly, with syncToNetwork set to false.
        if(match == DATABASES){
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
        else {
            mDispatcher.notifyUpdate(match, getContext().getContentResolver(), uri, values);
        }
    }

    @Override
    public void onDeleteNotify(Uri uri) {
        final int match = sUriMatcher.match(uri);
        mDispatcher.notifyDelete(match, getContext().getContentResolver(), uri);
    }

    @Override
    protected void onBeforeApply(SQLiteDatabase db, Uri uri) throws OperationApplicationException {
        // Without a database there is no transaction to end. The helper is still closed, and the
        // method returns without throwing.
        if(db == null){
            close();
            return;
        }

        final String uriBduss = ProviderContract.getBdussFromUri(uri);

        // The batch is rejected when nobody is logged in, or when the URI names a bduss other than
        // the current one. A URI without a bduss passes as long as someone is logged in.
        final String currentBduss = CommonDBAccountProvider.getAccount().getBduss();

        // 未登录，或者用户已经切换了，都要回滚
        if(TextUtils.isEmpty(currentBduss) || (!TextUtils.isEmpty(uriBduss) && !uriBduss.equals(currentBduss))) {
            // 回滚
            if(db.inTransaction()){
                // Ending a transaction that was never marked successful rolls back its changes.
                // The helper is then closed and the exception is thrown to the caller.
                db.endTransaction();
            }
            close();
            throw new OperationApplicationException("user is logout");
        }
        else {
            // For the "databases" URI, any open transaction is ended here, because that update
            // closes the database instead of writing to it.
            if(sUriMatcher.match(uri) == DATABASES && db.inTransaction()){
                db.endTransaction();
            }
        }
    }

    @Override
    protected boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        // Returns false only for the "databases" URI, the case whose transaction onBeforeApply has
        // already ended.
        return sUriMatcher.match(uri) != DATABASES;
    }
}
