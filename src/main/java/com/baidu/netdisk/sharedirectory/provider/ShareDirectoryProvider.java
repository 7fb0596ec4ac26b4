/*
 * Stores shared-directory listings for the signed-in user in a local SQLite database and serves
 * them through content URIs, mapping each URI to one table or joined view through a UriMatcher.
 * Before insert, bulk insert, delete, update and query touch the database, they check that the
 * bduss carried by the URI matches the current account's bduss and that a database helper exists.
 * Those calls then notify observers unless the calling thread is inside a batch transaction. The
 * refresh state of each path is kept only in memory: it is written through update on the state URI
 * and read back through query. The helper is created lazily from the enterprise user id and
 * dropped by close(), which runs on the databases URI update and on a bduss mismatch during batch
 * apply.
 */
package com.baidu.netdisk.sharedirectory.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseEnterpriseHolder;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.DbUtils;
import com.baidu.netdisk.db.SelectionBuilder;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.sharedirectory.FileNameUtils;
import com.baidu.netdisk.utils.CollectionUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 他人共享的挂载目录, 离线文件浏览
 * 1、缓存远端拉取到的根目录信息
 */
public class ShareDirectoryProvider extends BaseShareDirectoryProvider {
    private static final String TAG = "ShareDirectoryProvider";

    /**
     * Static lock for the double-checked creation of mOpenHelper in getOpenHelper, shared by every
     * instance of this provider.
     */
    private static final Object GET_HELPER_LOCK = new Object();

    /**
     * Filled in attachInfo. Its integer codes are the case labels used by every switch in this
     * class, so adding a route means registering a code here and handling it in each switch that
     * should accept it.
     */
    private UriMatcher mUriMatcher;

    /**
     * Created lazily by getOpenHelper and set back to null by close(). Once created it is returned
     * on every call until close() runs.
     */
    private DatabaseHelper mOpenHelper;

    // refreshing directory paths, kept in memory per bduss
    private final HashMap<String, HashSet<String>> mRefreshStates = new HashMap<String, HashSet<String>>();

    /**
     * Routes are registered here rather than in onCreate, so the matcher is ready before any query
     * or write. "*" matches one path segment and "#" one numeric segment.
     */
    @Override
    public void attachInfo(final Context context, final ProviderInfo info) {
        super.attachInfo(context, info);
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "databases", 1);
        // "directories/serverpath" with nothing after it is code 4 (the whole
        // share_directory_files table), while one extra segment, the encoded parent path, is code
        // 3.
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "directories/serverpath", 4);
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "directories/serverpath/*", 3);
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "directories", 2);
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "directories/sharetome", 16);
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "refresh_files", 6);
        // "refresh_files/x/state" (code 8) addresses the in-memory refreshing flag for path x,
        // whereas "refresh_files/x" (code 7) addresses the stored refresh rows whose parent is x.
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "refresh_files/*/state", 8);
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "refresh_files/*", 7);
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "differences", 5);
        // The leading numeric segment is read back as the gid, e.g. "42/operation_logs" gives gid
        // 42 in insert, query, update and delete.
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "#/operation_logs", 9);
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "change_notification", 10);
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "baby_type_information", 11);
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "baby_type_information/#/#", 12);
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "travel_type_information", 13);
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "travel_type_information/#/#", 14);
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "category/#", 15);
        mUriMatcher.addURI(ShareDirectoryContract.AUTHORITY, "files_permissions", 17);
    }

    /**
     * No MIME type is reported for any route.
     */
    @Override
    public String getType(final Uri uri) {
        return null;
    }

    /**
     * Each branch writes one table, logs and swallows SQLiteDiskIOException, and still notifies
     * observers afterwards. It returns a URI built from the inserted values rather than from the
     * row id, and the insert result is only logged.
     */
    @Override
    protected Uri onInsert(final Uri uri, final ContentValues values) {
        final DatabaseHelper openHelper = getOpenHelper();
        final String bduss = ShareDirectoryContract.getBduss(uri);
        // A missing helper, or a URI bduss that is empty or different from the account's, ends the
        // call before any write, e.g. ".../directories" becomes ".../directories/-1".
        if (openHelper == null || !checkBduss(bduss)) {
            Logger2.d(TAG, "insert logout");
            return ContentUris.withAppendedId(uri, -1);
        }
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        final int match = mUriMatcher.match(uri);
        long result = -1;
        switch (match) {
            case 2:
                // file_sort_name is derived from file_name so that sorting by name stays
                // consistent with rows written by update and bulk insert.
                if (values.containsKey("file_name")) {
                    values.put("file_sort_name", FileNameUtils.toSortName(values.getAsString("file_name")));
                }
                try {
                    result = db.insert("root_directory", null, values);
                    Logger2.d(TAG, "insert result:" + result);
                } catch (SQLiteDiskIOException e) {
                    Logger2.w(TAG, "insert failed", e);
                }
                onInsertNotify(uri, values);
                return ShareDirectoryContract.Directories.buildServerPathUri(values.getAsString("server_path"), bduss);
            case 3:
                // CONFLICT holds an SQLiteDatabase conflict constant as text. If absent it
                // defaults to REPLACE, "4" means IGNORE, and a non-numeric value such as "x" falls
                // back to CONFLICT_NONE.
                String shareToMeConflict = uri.getQueryParameter("CONFLICT");
                int shareToMeConflictType = SQLiteDatabase.CONFLICT_REPLACE;
                if (!TextUtils.isEmpty(shareToMeConflict)) {
                    try {
                        shareToMeConflictType = Integer.parseInt(shareToMeConflict);
                    } catch (NumberFormatException e) {
                        Logger2.e(TAG, "ignore", e);
                        shareToMeConflictType = SQLiteDatabase.CONFLICT_NONE;
                    }
                }
                if (values.containsKey("file_name")) {
                    values.put("file_sort_name", FileNameUtils.toSortName(values.getAsString("file_name")));
                }
                try {
                    result = db.insertWithOnConflict("share_directory_files", null, values, shareToMeConflictType);
                    Logger2.d(TAG, "insert result:" + result);
                } catch (SQLiteDiskIOException e) {
                    Logger2.w(TAG, "insert failed", e);
                }
                onInsertNotify(uri, values);
                return ShareDirectoryContract.Directories.buildServerPathUri(values.getAsString("server_path"), bduss);
            // The returned URI is the request URI with the server path appended as one encoded
            // segment, e.g. "/a/b" is appended as "%2Fa%2Fb".
            case 5:
                try {
                    result = db.insert("differences", null, values);
                    Logger2.d(TAG, "result:" + result);
                } catch (SQLiteDiskIOException e) {
                    Logger2.w(TAG, "insert failed", e);
                }
                onInsertNotify(uri, values);
                final String serverPath = values.getAsString("server_path");
                return uri.buildUpon().appendPath(Uri.encode(serverPath)).build();
            case 10:
                try {
                    result = db.insert("change_notification", null, values);
                    Logger2.d(TAG, "result:" + result);
                } catch (SQLiteDiskIOException e) {
                    Logger2.w(TAG, "insert failed", e);
                }
                onInsertNotify(uri, values);
                return ShareDirectoryContract.ChangeNotification.buildChangeNotificationUri(bduss);
            // Uses the same CONFLICT parsing as code 3: REPLACE when absent, the parsed constant
            // when numeric, NONE otherwise.
            case 6:
                String conflict = uri.getQueryParameter("CONFLICT");
                int conflictType = SQLiteDatabase.CONFLICT_REPLACE;
                if (!TextUtils.isEmpty(conflict)) {
                    try {
                        conflictType = Integer.parseInt(conflict);
                    } catch (NumberFormatException e) {
                        Logger2.e(TAG, "ignore", e);
                        conflictType = SQLiteDatabase.CONFLICT_NONE;
                    }
                }

                try {
                    result = db.insertWithOnConflict("refresh_directory_files", null, values, conflictType);
                    Logger2.d(TAG, "result:" + result);
                } catch (SQLiteDiskIOException e) {
                    Logger2.w(TAG, "insert failed", e);
                }
                onInsertNotify(uri, values);
                return ShareDirectoryContract.Directories.buildServerPathUri(values.getAsString("server_path"), bduss);
            case 9:
                // The gid comes from the first path segment. With fewer than two segments, or a
                // non-numeric first segment, it is -1, and that value is both stored in the row
                // and used in the returned URI.
                final List<String> pathSegments = uri.getPathSegments();
                long id;
                try {
                    id = pathSegments.size() >= 2 ? Long.valueOf(pathSegments.get(0)) : -1;
                } catch (NumberFormatException e) {
                    Logger2.e(TAG, "ignore", e);
                    id = -1;
                }
                if (values != null) {
                    values.put("gid", id);
                }
                try {
                    result = db.insert("operation_log", null, values);
                } catch (SQLiteDiskIOException e) {
                    Logger2.d(TAG, "SQLiteDiskIOException ignore");
                }
                onInsertNotify(uri, values);
                return ShareDirectoryContract.OperationLog.buildOperationLogUri(id, bduss);
            case 11:
                // The insert result is not kept here. The returned URI is built from owner_uk and
                // fid taken from the values, not from a row id.
                try {
                    db.insert("baby_type_information", null, values);
                } catch (SQLiteDiskIOException e) {
                    Logger2.w(TAG, "insert failed", e);
                }
                onInsertNotify(uri, values);
                return ShareDirectoryContract.BabyType.buildBabyTypeUri(values.getAsLong("owner_uk"), values.getAsLong("fid"), bduss);
            case 13:
                try {
                    db.insert("travel_type_information", null, values);
                } catch (SQLiteDiskIOException e) {
                    Logger2.w(TAG, "insert failed", e);
                }
                onInsertNotify(uri, values);
                return ShareDirectoryContract.TravelType.buildTravelTypeUri(values.getAsLong("owner_uk"), values.getAsLong("fid"), bduss);
            // Permission rows replace an existing row on conflict. This route notifies no
            // observers and returns the request URI unchanged.
            case 17:
                try {
                    db.insertWithOnConflict("share_directory_files_permission", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                } catch (SQLiteDiskIOException e) {
                    Logger2.w(TAG, "insert failed", e);
                }
                return uri;
            default:
                // Any URI not registered in attachInfo, or registered but not insertable (e.g.
                // code 8), is rejected.
                throw new IllegalArgumentException();
        }
    }

    /**
     * Only codes 6 and 3 write anything. Each writes all rows in a single INSERT built from a
     * fixed column list, so keys outside that list are ignored. The method returns -2 when the
     * database is unavailable and 0 on every other path, including success.
     */
    @Override
    protected int onBulkInsert(final Uri uri, final ContentValues[] values) {
        final DatabaseHelper openHelper = getOpenHelper();
        final String bduss = ShareDirectoryContract.getBduss(uri);
        if (openHelper == null || !checkBduss(bduss)) {
            Logger2.d(TAG, "query logout");
            return 0;
        }
        final SQLiteDatabase db = openHelper.getReadableDatabase();
        if (!DbUtils.isAvailable(db)) {
            return -2;
        }
        // Only the first row is checked for emptiness; later rows are written even if they are
        // empty.
        if (db == null || values == null || values.length == 0 || DbUtils.isEmpty(values[0])) {
            return 0;
        }

        final int match = mUriMatcher.match(uri);
        final String conflict = uri.getQueryParameter("CONFLICT");
        // Same CONFLICT rules as single inserts: REPLACE by default, the parsed constant when
        // numeric, NONE on a parse error.
        int conflictType = SQLiteDatabase.CONFLICT_REPLACE;
        if (TextUtils.isEmpty(conflict)) {
            conflictType = SQLiteDatabase.CONFLICT_REPLACE;
        } else {
            try {
                conflictType = Integer.parseInt(conflict);
            } catch (NumberFormatException e) {
                Logger2.e(TAG, "ignore", e);
                conflictType = SQLiteDatabase.CONFLICT_NONE;
            }
        }

        switch (match) {
            case 6:
                try {
                    // Because all rows go into one statement, a single failing row makes the whole
                    // statement fail. The SQLException is logged, and the notify after it is
                    // skipped.
                    db.execSQL(buildInsertRefreshFileStatement(values, conflictType));
                    onInsertNotify(uri, values[0]);
                } catch (SQLException e) {
                    Logger2.w(TAG, "bulkInsert", e);
                }

                break;
            case 3:
                try {
                    db.execSQL(buildInsertFileStatement(values, conflictType));
                    // Observers are notified once, with the first row standing in for the batch.
                    onInsertNotify(uri, values[0]);
                } catch (SQLException e) {
                    Logger2.w(TAG, "bulkInsert", e);
                }
                break;
            default:
                break;
        }

        return 0;
    }


    /**
     * buildDeleteSelection picks the table and any fixed filter for the route, and the caller's
     * selection is added to the same builder. Observers are notified even when no row was deleted.
     * The method returns -1 when logged out.
     */
    @Override
    protected int onDelete(final Uri uri, final String selection, final String[] selectionArgs) {
        final DatabaseHelper openHelper = getOpenHelper();
        final String bduss = ShareDirectoryContract.getBduss(uri);
        if (openHelper == null || !checkBduss(bduss)) {
            Logger2.d(TAG, "delete logout");
            return -1;
        }
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        final int match = mUriMatcher.match(uri);
        final SelectionBuilder builder = buildDeleteSelection(uri, match);
        final int count = builder.where(selection, selectionArgs).delete(db);
        Logger2.d(TAG, "delete uri:" + uri);
        Logger2.d(TAG, "delete selection:" + selection);
        Logger2.d(TAG, "delete selectionArgs:" + Arrays.toString(selectionArgs));
        Logger2.d(TAG, "delete count:" + count);
        onDeleteNotify(uri);
        return count;
    }

    /**
     * Three routes: code 1 closes the database without any bduss check, code 8 changes only the
     * in-memory refresh set and needs just a non-empty bduss, and every other code updates a table
     * after the full bduss check.
     */
    @Override
    protected int onUpdate(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        final String bduss = ShareDirectoryContract.getBduss(uri);
        final int match = mUriMatcher.match(uri);
        // Closing here makes the next getOpenHelper call build a new helper. The values are
        // ignored and 1 is always returned for this route.
        if (1 == match) {
            close();
            Logger2.d(TAG, "close db");
            onUpdateNotify(uri, values);
            return 1;
        }
        if (8 == match) {
            if (TextUtils.isEmpty(bduss)) {
                return -1;
            }
            // true adds the decoded path to this bduss's set and false removes it. For example,
            // true for "/a" makes a later state query on "/a" report 1.
            final boolean isRefreshing = values.getAsBoolean("state_is_refreshing");
            final String refreshFilePath = ShareDirectoryContract.RefreshFiles.decodePath(uri);
            // Held by the same lock as the state read in onQuery, so a query never sees the set
            // half updated.
            synchronized (mRefreshStates) {
                // A set is created for a bduss on its first state update. Removing a path only
                // empties the set and leaves the map entry in place.
                if (!mRefreshStates.containsKey(bduss)) {
                    mRefreshStates.put(bduss, new HashSet<String>());
                }
                final HashSet<String> refreshingFilePath = mRefreshStates.get(bduss);
                if (refreshingFilePath != null) {
                    if (isRefreshing) {
                        refreshingFilePath.add(refreshFilePath);
                    } else {
                        refreshingFilePath.remove(refreshFilePath);
                    }
                }
            }
            return 1;
        }
        final DatabaseHelper openHelper = getOpenHelper();
        if (openHelper == null || !checkBduss(bduss)) {
            Logger2.d(TAG, "update logout");
            return -1;
        }
        final SQLiteDatabase db = openHelper.getWritableDatabase();
        // buildUpdateSelection may add file_sort_name to values, so it must run before update(db,
        // values) for the derived column to be written.
        final SelectionBuilder builder = buildUpdateSelection(uri, match, values);
        int result = builder.where(selection, selectionArgs).update(db, values);
        Logger2.d(TAG, "update result:" + result);
        onUpdateNotify(uri, values);
        return result;
    }

    /**
     * Rejects a batch operation when the account has no bduss, or when the URI carries a non-empty
     * bduss that differs from it. In that case it first ends any open transaction and closes the
     * helper, then throws. A URI without a bduss passes as long as the account has one.
     */
    @Override
    protected void onBeforeApply(final SQLiteDatabase db, final Uri uri) throws OperationApplicationException {
        if (db == null) {
            Logger2.d(TAG, "db is null");
            close();
            return;
        }
        final String newBduss = ShareDirectoryContract.getBduss(uri);
        final String oldBduss = AccountUtils.getAccount().getBduss();
        // For example, account "A" with URI bduss "B" throws, account "A" with an empty URI bduss
        // passes, and an empty account bduss throws whatever the URI holds.
        if (TextUtils.isEmpty(oldBduss) || (!TextUtils.isEmpty(newBduss) && !newBduss.equals(oldBduss))) {
            Logger2.d(TAG, "bduss is invalid");
            if (db.inTransaction()) {
                db.endTransaction();
            }
            close();
            throw new OperationApplicationException("user is logout");
        }
        // For the databases route, the open transaction is ended here; onAfterApply also reports
        // false for that same route.
        if (mUriMatcher.match(uri) == 1 && db.inTransaction()) {
            db.endTransaction();
        }
    }

    /**
     * Returns false only for the databases route (code 1), and true for every other URI, including
     * unmatched ones.
     */
    @Override
    protected boolean onAfterApply(final SQLiteDatabase db, final Uri uri) {
        return mUriMatcher.match(uri) != 1;
    }

    /**
     * Returns null when logged out. Code 8 is answered from memory and code 3 goes through
     * getFilesPermissions. Every other code is a table or view query whose cursor watches the
     * request URI, so notify(uri) from the write methods makes it reload.
     */
    @Override
    protected Cursor onQuery(Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        final DatabaseHelper openHelper = getOpenHelper();
        final String bduss = ShareDirectoryContract.getBduss(uri);
        if (openHelper == null || !checkBduss(bduss)) {
            Logger2.d(TAG, "query logout");
            return null;
        }
        final int match = mUriMatcher.match(uri);
        if (8 == match) {
            final MatrixCursor cursor = new MatrixCursor(new String[]{"state_is_refreshing"});
            if (TextUtils.isEmpty(bduss)) {
                return cursor;
            }
            // The result is a single row with one column: 1 if the decoded path is in this bduss's
            // refreshing set, otherwise 0. For example, after a true update for "/a", a query for
            // "/a" gives 1 and a query for "/b" gives 0.
            final MatrixCursor.RowBuilder builder = cursor.newRow();
            final String refreshFilePath = ShareDirectoryContract.RefreshFiles.decodePath(uri);
            synchronized (mRefreshStates) {
                if (!mRefreshStates.containsKey(bduss)) {
                    builder.add(0);
                    return cursor;
                }
                final HashSet<String> refreshingFilePath = mRefreshStates.get(bduss);
                if (refreshingFilePath == null || !refreshingFilePath.contains(refreshFilePath)) {
                    builder.add(0);
                } else {
                    builder.add(1);
                }
            }
            return cursor;
        } else if (3 == match) {
            // Code 3 lists the children of the parent path named in the last segment, optionally
            // with permission codes.
            return getFilesPermissions(uri, selection, selectionArgs, projection, sortOrder, openHelper);
        } else {
            final SQLiteDatabase db = openHelper.getReadableDatabase();
            final SelectionBuilder builder = buildQuerySelection(uri, match);
            final Cursor cursor = builder.where(selection, selectionArgs)
                    .query(db, projection, sortOrder);
            if (cursor != null) {
                final Context context = getContext();
                if (context != null) {
                    cursor.setNotificationUri(context.getContentResolver(), uri);
                }
            }
            return cursor;
        }
    }

    /**
     * The three notify hooks ignore the values and all send a plain change notification for the
     * URI through notify().
     */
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

    /**
     * Returns null when the enterprise user id is empty. Otherwise it builds the helper once for
     * that id, but only while the account has a bduss. An existing helper is returned unchanged
     * until close() clears it, e.g. a helper built for id "123" keeps being returned on later
     * calls.
     */
    @Override
    public DatabaseHelper getOpenHelper() {
        final String uk = CloudFileBaseEnterpriseHolder.getEnterprise().getUserId();
        if (TextUtils.isEmpty(uk)) {
            Logger2.d(TAG, "userInfo is empty");
            return null;
        }
        final String bduss = AccountUtils.getAccount().getBduss();
        if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
            synchronized (GET_HELPER_LOCK) {
                // The bduss is read again inside the lock, so a logout between the first check and
                // taking the lock prevents the helper from being created.
                final String newBduss = AccountUtils.getAccount().getBduss();
                if (mOpenHelper == null && !TextUtils.isEmpty(newBduss)) {
                    final Context context = getContext();
                    if (context != null) {
                        mOpenHelper = new ShareDirectoryDatabaseHelper(context, uk);
                    }
                }
            }
        }
        return mOpenHelper;
    }

    /**
     * Closes and forgets the helper so the next getOpenHelper builds a new one. It does nothing
     * when no helper exists.
     */
    private void close() {
        if (mOpenHelper == null) {
            return;
        }
        mOpenHelper.close();
        mOpenHelper = null;
    }

    /**
     * True only for a non-empty bduss equal to the current account's bduss; null, "" or a value
     * from another account give false.
     */
    private boolean checkBduss(final String bduss) {
        return !TextUtils.isEmpty(bduss)
                && bduss.equals(AccountUtils.getAccount().getBduss());
    }

    /**
     * All setup happens in attachInfo and the database is opened lazily, so there is nothing to do
     * here.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Notifications are suppressed while mThreadInTransaction is set for the calling thread.
     * Otherwise notifyChange is sent with no specific observer and without requesting a network
     * sync.
     */
    private void notify(final Uri uri) {
        if (mThreadInTransaction.get()) {
            return;
        }

        final Context context = getContext();
        if (context == null) {
            return;
        }
        context.getContentResolver().notifyChange(uri, null, false);
    }

    /**
     * Picks the table, view or derived subquery for a read. Codes 15, 16 and 4 are further limited
     * by owner through appendShareFrom, and unknown codes throw.
     */
    private SelectionBuilder buildQuerySelection(final Uri uri, final int match) {
        final SelectionBuilder builder = new SelectionBuilder();
        String tableParams;
        String tableSelection;
        String query;
        switch (match) {
            case 2:
                return builder.table("root_file_permission_view");
            case 15:
                // The category number comes from the URI, and only non-directory rows (isdir=0) of
                // that category are returned.
                int category = ShareDirectoryContract.Directories.parseDirectoryId(uri);
                return appendShareFrom(uri, builder.table("share_directory_files")
                        .where("file_category=?", String.valueOf(category))
                        .where("isdir=0"));
            case 16:
                return appendShareFrom(uri, builder.table("root_directory"));
            case 10:
                return builder.table("change_notification");
            case 12:
                // Builds a derived table holding the baby record for the owner_uk and fid in the
                // URI, e.g. owner 7 and fid 9 give "WHERE owner_uk=7 AND fid=9". It left-joins
                // share_directory_files on owner and cover_image_fid so the cover file's
                // server_path comes out as cover_image_path. The left join keeps the record when
                // no cover row exists.
                Pair c = ShareDirectoryContract.BabyType.parseOwnerAndFid(uri);
                tableParams = "(SELECT * FROM baby_type_information WHERE owner_uk=" + c.first
                        + " AND fid=" + c.second + ") AS baby_table_name";
                tableSelection = "( " + tableParams + " left join share_directory_files on baby_table_name.owner_uk=share_directory_files.owner_uk AND baby_table_name.cover_image_fid=share_directory_files.fid )";
                // The whole SELECT is wrapped in parentheses so SelectionBuilder can use it in
                // place of a table name.
                query = "( SELECT baby_table_name._id, baby_table_name.fid, baby_table_name.c_time, baby_table_name.m_time, baby_table_name.baby_name, baby_table_name.baby_gender, baby_table_name.cover_image_fid, baby_table_name.baby_birthday, baby_table_name.baby_relationship, share_directory_files.server_path AS cover_image_path FROM " + tableSelection;
                query = query + " )";
                return builder.table(query);
            case 14:
                // Same join shape as the baby route, but the outer query exposes only the id, fid,
                // times and cover fields.
                Pair p = ShareDirectoryContract.TravelType.parseOwnerAndFid(uri);
                tableParams = "(SELECT * FROM travel_type_information WHERE owner_uk=" + p.first
                        + " AND fid=" + p.second + ") AS travel_table_name";
                tableSelection = "( " + tableParams + " left join share_directory_files on travel_table_name.owner_uk=share_directory_files.owner_uk AND travel_table_name.cover_image_fid=share_directory_files.fid )";
                query = "( SELECT travel_table_name._id, travel_table_name.fid, travel_table_name.c_time, travel_table_name.m_time, travel_table_name.cover_image_fid, share_directory_files.server_path AS cover_image_path FROM " + tableSelection;
                query = query + " )";
                return builder.table(query);
            case 4:
                return appendShareFrom(uri, builder.table("share_directory_files"));
            case 5:
                return builder.table("differences");
            case 9:
                // Takes the gid from the first path segment. With fewer than two segments the
                // filter compares gid to an empty string.
                final List<String> segments = uri.getPathSegments();
                String id = "";
                if (segments.size() >= 2) {
                    id = segments.get(0);
                }
                return builder.table("operation_log").where("gid=? ", String.valueOf(id));
            default:
                Logger2.w(TAG, "buildQuerySelection:" + uri);
                throw new IllegalArgumentException();
        }
    }

    /**
     * Picks the table and any fixed filter for a delete. Only code 2 is limited by owner, while
     * code 4 targets the whole share_directory_files table.
     */
    private SelectionBuilder buildDeleteSelection(final Uri uri, final int match) {
        final SelectionBuilder builder = new SelectionBuilder();
        final String path;
        switch (match) {
            case 4:
                return builder.table("share_directory_files");
            case 2:
                return appendShareFrom(uri, builder.table("root_directory"));
            case 3:
                // Removes the children of the parent path in the last segment, except those whose
                // server_path is still listed in refresh_directory_files under that parent,
                // comparing paths case-insensitively. For example, with children "/a/x" and "/a/y"
                // and refresh row "/a/x", only "/a/y" is deleted. An empty path targets the whole
                // table.
                path = Uri.decode(uri.getLastPathSegment());
                Logger2.d(TAG, "path:" + path);
                if (TextUtils.isEmpty(path)) {
                    return builder.table("share_directory_files");
                }
                return builder.table("share_directory_files")
                        .where("parent_path=? COLLATE NOCASE AND server_path NOT IN(SELECT server_path FROM refresh_directory_files WHERE parent_path=? COLLATE NOCASE)", path, path);
            case 5:
                return builder.table("differences");
            case 7:
                // Clears the stored refresh rows whose parent matches the decoded path, ignoring
                // case.
                path = ShareDirectoryContract.RefreshFiles.decodePath(uri);
                return builder.table("refresh_directory_files")
                        .where("parent_path=? COLLATE NOCASE", path);
            case 9:
                final List<String> segments = uri.getPathSegments();
                String id = "";
                if (segments.size() >= 2) {
                    id = segments.get(0);
                }
                return builder.table("operation_log").where("gid=? ", String.valueOf(id));
            case 10:
                return builder.table("change_notification");
            case 12:
                return builder.table("baby_type_information");
            case 14:
                return builder.table("travel_type_information");
            case 17:
                return builder.table("share_directory_files_permission");
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Picks the target table for an update. For codes 2 and 3 it also adds file_sort_name to the
     * caller's values, so the same values object must then be passed to update. None of the routes
     * adds an owner filter.
     */
    private SelectionBuilder buildUpdateSelection(final Uri uri, final int match, final ContentValues values) {
        SelectionBuilder selectionBuilder = new SelectionBuilder();
        String path;
        String id;
        switch (match) {
            case 2:
                if (values.containsKey("file_name")) {
                    values.put("file_sort_name", FileNameUtils.toSortName(values.getAsString("file_name")));
                }
                return selectionBuilder.table("root_directory");
            case 5:
                return selectionBuilder.table("differences");
            case 7:
                path = ShareDirectoryContract.RefreshFiles.decodePath(uri);
                return selectionBuilder.table("refresh_directory_files")
                        .where("parent_path=? COLLATE NOCASE", path);
            case 9:
                final List<String> segments = uri.getPathSegments();
                id = "";
                if (segments.size() >= 2) {
                    id = segments.get(0);
                }
                return selectionBuilder.table("operation_log").where("gid=? ", String.valueOf(id));
            case 10:
                return selectionBuilder.table("change_notification");
            case 12:
                return selectionBuilder.table("baby_type_information");
            case 14:
                return selectionBuilder.table("travel_type_information");
            case 3:
                if (values.containsKey("file_name")) {
                    values.put("file_sort_name", FileNameUtils.toSortName(values.getAsString("file_name")));
                }
                selectionBuilder = selectionBuilder.table("share_directory_files");
                return selectionBuilder;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Builds one multi-row INSERT with a fixed list of 16 columns, e.g. "INSERT OR REPLACE INTO
     * share_directory_files (fid,...,owner_uk) VALUES (...),(...)". fid, server_path, parent_path
     * and file_md5 are always quoted as text. fid and file_md5 go through String.valueOf, so a
     * missing value becomes the quoted text 'null'. The other columns go through appendLiteral,
     * which writes NULL for a missing value.
     */
    private String buildInsertFileStatement(ContentValues[] values, int conflictType) {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT ");
        appendConflictType(conflictType, builder);
        builder.append("INTO ");
        builder.append("share_directory_files");
        builder.append(" (");
        builder.append("fid");
        builder.append(",");
        builder.append("server_path");
        builder.append(",");
        builder.append("file_name");
        builder.append(",");
        builder.append("file_sort_name");
        builder.append(",");
        builder.append("isdir");
        builder.append(",");
        builder.append("parent_path");
        builder.append(",");
        builder.append("file_md5");
        builder.append(",");
        builder.append("file_size");
        builder.append(",");
        builder.append("server_ctime");
        builder.append(",");
        builder.append("server_mtime");
        builder.append(",");
        builder.append("client_ctime");
        builder.append(",");
        builder.append("file_property");
        builder.append(",");
        builder.append("file_category");
        builder.append(",");
        builder.append("is_my_shared_root_directory");
        builder.append(",");
        builder.append("client_mtime");
        builder.append(",");
        builder.append("owner_uk");
        builder.append(") VALUES ");
        // A comma follows every tuple except the last, e.g. three rows give "(..),(..),(..)".
        for (int i = 0; i < values.length; i++) {
            builder.append("(");
            builder.append(DatabaseUtils.sqlEscapeString(String.valueOf(values[i].get("fid"))));
            builder.append(",");
            builder.append(DatabaseUtils.sqlEscapeString((String) values[i].get("server_path")));
            builder.append(",");
            appendLiteral(builder, values[i].get("file_name"));
            // When a row lacks file_name, NULL is written for the sort name so the row still has
            // one value per column.
            if (values[i].containsKey("file_name")) {
                builder.append(",");
                // The sort name is appended exactly as toEscapedSortName returns it, with no
                // further escaping here.
                builder.append(FileNameUtils.toEscapedSortName(values[i].getAsString("file_name")));
            } else {
                builder.append(",NULL");
            }
            builder.append(",");
            appendLiteral(builder, values[i].get("isdir"));
            builder.append(",");
            builder.append(DatabaseUtils.sqlEscapeString((String) values[i].get("parent_path")));
            builder.append(",");
            builder.append(DatabaseUtils.sqlEscapeString(String.valueOf(values[i].get("file_md5"))));
            builder.append(",");
            appendLiteral(builder, values[i].get("file_size"));
            builder.append(",");
            appendLiteral(builder, values[i].get("server_ctime"));
            builder.append(",");
            appendLiteral(builder, values[i].get("server_mtime"));
            builder.append(",");
            appendLiteral(builder, values[i].get("client_ctime"));
            builder.append(",");
            appendLiteral(builder, values[i].get("file_property"));
            builder.append(",");
            appendLiteral(builder, values[i].get("file_category"));
            builder.append(",");
            appendLiteral(builder, values[i].get("is_my_shared_root_directory"));
            builder.append(",");
            appendLiteral(builder, values[i].get("client_mtime"));
            builder.append(",");
            appendLiteral(builder, values[i].get("owner_uk"));
            builder.append(")");
            if (i != values.length - 1) builder.append(",");
        }
        return builder.toString();
    }

    /**
     * Same layout as buildInsertFileStatement, limited to fid, server_path and parent_path, each
     * quoted as text.
     */
    private String buildInsertRefreshFileStatement(ContentValues[] values, int conflictType) {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT ");
        appendConflictType(conflictType, builder);
        builder.append("INTO ");
        builder.append("refresh_directory_files");
        builder.append(" (");
        builder.append("fid");
        builder.append(",");
        builder.append("server_path");
        builder.append(",");
        builder.append("parent_path");
        builder.append(") VALUES ");
        for (int i = 0; i < values.length; i++) {
            builder.append("(");
            builder.append(DatabaseUtils.sqlEscapeString(String.valueOf(values[i].get("fid"))));
            builder.append(",");
            builder.append(DatabaseUtils.sqlEscapeString((String) values[i].get("server_path")));
            builder.append(",");
            builder.append(DatabaseUtils.sqlEscapeString((String) values[i].get("parent_path")));
            builder.append(")");
            if (i != values.length - 1) builder.append(",");
        }
        return builder.toString();
    }

    /**
     * Writes NULL for null, numbers and booleans unquoted, and everything else as an escaped
     * string literal, e.g. 12L gives 12 and "a'b" gives 'a''b'.
     */
    private static void appendLiteral(final StringBuilder builder, final Object value) {
        if (value == null) {
            builder.append("NULL");
        } else if (value instanceof Number || value instanceof Boolean) {
            builder.append(value);
        } else {
            builder.append(DatabaseUtils.sqlEscapeString(value.toString()));
        }
    }

    /**
     * Turns an SQLiteDatabase conflict constant into the matching "OR ..." clause, e.g. 4 gives
     * "INSERT OR IGNORE INTO". CONFLICT_NONE and any unlisted value add nothing, which leaves a
     * plain INSERT.
     */
    private void appendConflictType(int conflictType, StringBuilder builder) {
        switch (conflictType) {
            case SQLiteDatabase.CONFLICT_ABORT:
                builder.append("OR ABORT ");
                break;
            case SQLiteDatabase.CONFLICT_FAIL:
                builder.append("OR FAIL ");
                break;
            case SQLiteDatabase.CONFLICT_IGNORE:
                builder.append("OR IGNORE ");
                break;
            case SQLiteDatabase.CONFLICT_REPLACE:
                builder.append("OR REPLACE ");
                break;
            case SQLiteDatabase.CONFLICT_ROLLBACK:
                builder.append("OR ROLLBACK ");
                break;
        }
    }

    /**
     * Enterprise accounts see every owner. Otherwise rows are limited to the account's own uk when
     * the URI marks the owner view, and to all other owners when it does not. Both cases compare
     * owner_uk as text, ignoring case.
     */
    private SelectionBuilder appendShareFrom(final Uri uri, final SelectionBuilder builder) {
        if (CloudFileBaseEnterpriseHolder.getEnterprise().isEnterprise()) {
            return builder;
        }
        return ShareDirectoryContract.isOwner(uri) ? builder.where("owner_uk=? COLLATE NOCASE",
                String.valueOf(AccountUtils.getAccount().getUk())) : builder.where("owner_uk<>? COLLATE NOCASE",
                String.valueOf(AccountUtils.getAccount().getUk()));
    }

    /**
     * Lists the rows whose parent_path matches the decoded last segment. With is_query_permission
     * it left-joins the permission table on server_path and exposes a permissions_code that is at
     * least the parent's code. The default projection is permissions_code plus every
     * share_directory_files column, and a caller projection is copied before use.
     */
    private Cursor getFilesPermissions(final Uri uri, final String selection, final String[] selectionArgs, final String[] projection, final String sortOrder, final DatabaseHelper openHelper) {
        final boolean isQueryPermission = uri.getBooleanQueryParameter("is_query_permission", false);
        String[] qyeryProjection = projection;
        final SelectionBuilder builder = new SelectionBuilder();
        final String path = Uri.decode(uri.getLastPathSegment());
        if (isQueryPermission) {
            final List<String> parentPermissions = uri.getQueryParameters("parent_path_permission");
            // The parent code is the highest stored code among the given parent paths, or 0 when
            // none are given. For example, with parent code 2, a row stored with 5 reports 5,
            // while a row with 1 or NULL reports 2.
            final int parentPermission = CollectionUtils.isNotEmpty(parentPermissions) ? getParentPermissions(parentPermissions) : 0;
            final String permissionValue = "CASE WHEN permissions_code NOTNULL AND permissions_code > " + parentPermission
                    + " THEN permissions_code ELSE " + parentPermission + " END ";
            final String permissionTable = "share_directory_files LEFT OUTER JOIN "
                    + "(SELECT server_path AS permission_path,permissions_source,permissions_code FROM share_directory_files_permission ) AS "
                    + "permission" + " ON (server_path=permission.permission_path)";

            Logger2.d(TAG, "path:" + path);
            appendShareFrom(uri, builder.table(permissionTable)
                    .where("parent_path=? COLLATE NOCASE",
                            path));
            if (projection == null || projection.length == 0) {
                qyeryProjection = new String[]{"permissions_code", "share_directory_files.*"};
            } else {
                qyeryProjection = Arrays.copyOf(projection, projection.length);
            }
            // The CASE expression is registered under permissions_code through map, so the
            // projected column carries the combined code rather than the raw joined value.
            builder.map("permissions_code", permissionValue);
        } else {
            appendShareFrom(uri, builder.table("share_directory_files")
                    .where("parent_path=? COLLATE NOCASE", path));
        }
        final SQLiteDatabase db = openHelper.getReadableDatabase();
        final Cursor cursor = builder.where(selection, selectionArgs).query(db, qyeryProjection, sortOrder);
        if (cursor != null) {
            final Context context = getContext();
            if (context != null) {
                cursor.setNotificationUri(context.getContentResolver(), uri);
            }
        }
        return cursor;
    }

    /**
     * Reads the first column of the first row of the MAX query. It falls back to 0 if the query
     * throws SQLException or returns no row, and the cursor is always closed.
     */
    private int getParentPermissions(final List<String> parentPermissions) {
        final SQLiteDatabase db = getOpenHelper().getReadableDatabase();
        Cursor cursor = null;
        int parentPermission = 0;
        try {
            cursor = db.rawQuery(buildQueryFilePermissionsStatement(parentPermissions), null);
            if (cursor != null && cursor.moveToFirst()) {
                parentPermission = cursor.getInt(0);
            }
        } catch (SQLException e) {
            Logger2.w(TAG, "getParentPermission", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return parentPermission;
    }

    /**
     * Produces e.g. "SELECT MAX(permissions_code) FROM share_directory_files_permission WHERE
     * server_path IN ('/a','/a/b')", with each path escaped as a string literal and commas only
     * between items.
     */
    private String buildQueryFilePermissionsStatement(final List<String> parentPermissions) {
        StringBuilder statement = new StringBuilder();
        statement.append("SELECT")
                .append(" MAX")
                .append("(")
                .append("permissions_code")
                .append(") FROM ")
                .append("share_directory_files_permission")
                .append(" WHERE ")
                .append("server_path")
                .append(" IN (");
        for (int i = 0; i < parentPermissions.size(); i++) {
            statement.append(DatabaseUtils.sqlEscapeString(parentPermissions.get(i)));
            if (i != parentPermissions.size() - 1) {
                statement.append(",");
            }
        }
        return statement.append(")").toString();

    }
}
