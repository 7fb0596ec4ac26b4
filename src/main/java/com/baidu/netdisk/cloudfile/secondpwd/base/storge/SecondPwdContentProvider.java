/*
 * Serves the per-account second-password database to content resolvers: user info, the safe box
 * file list and the safe box search results. Each operation first requires the bduss query
 * parameter to equal the logged-in account's bduss. It then gets the database through the lazily
 * built helper, maps the URI through URI_MATCHER to a table or SelectionBuilder, and finally
 * notifies observers through notifyUri unless the caller opts out. An update on the close_database
 * URI closes and drops the helper, so the next access opens a fresh one.
 */
package com.baidu.netdisk.cloudfile.secondpwd.base.storge;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.secondpwd.base.storge.SortNameGenerator;
import com.baidu.netdisk.cloudfile.secondpwd.safebox.storage.SafeBoxStorage;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.DatabaseOpenHelper;
import com.baidu.netdisk.db.SelectionBuilder;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 二级密码 contentProvider
 */
public class SecondPwdContentProvider extends BaseContentProvider {

    private static final String TAG = "SecondPwdContentProvider";

    /**
     * Matched only by onUpdate, which closes the helper for this code instead of touching a table.
     */
    private static final int CLOSE_DATABASE = 100;

    private static final int USERINFO = 101;

    public static final int FILES = 200;
    public static final int FILES_SERVERPATH = 201;
    public static final int FILES_CATEGORY_FILES = 202;
    public static final int FILES_DIRECTORY_FILES = 203;
    public static final int FILES_DIRECTORY = 204;
    public static final int FILES_FSID = 205;

    public static final int SEARCH = 300;
    public static final int LOCAL_SEARCH = 301;

    public static final int CARD_PACKAGE_CARDS = 400;
    public static final int CARD_PACKAGE_TYPES = 500;
    public static final int ID_LICENSES = 600;
    public static final int ID_LICENSE_CARD = 601;
    public static final int DRIVER_LICENSES = 602;
    public static final int DRIVER_LICENSE_CARD = 603;
    public static final int DRIVING_LICENSES = 604;
    public static final int DRIVING_LICENSE_CARD = 605;
    public static final int SOCIAL_SECURITY_CARDS = 606;
    public static final int SOCIAL_SECURITY_CARD_ONE = 607;
    public static final int PASSPORTS = 608;
    public static final int PASSPORT_CARD = 609;
    public static final int HK_MACAO_PASSES = 610;
    public static final int HK_MACAO_PASS_CARD = 611;
    public static final int PROPERTY_OWNERSHIP_CERTIFICATIONS = 612;
    public static final int PROPERTY_OWNERSHIP_CERTIFICATION_CARD = 613;
    public static final int REAL_ESTATE_CERTIFICATIONS = 614;
    public static final int REAL_ESTATE_CERTIFICATION_CARD = 615;
    public static final int CARD_PACKAGE_IMAGES = 700;
    public static final int CARD_PACKAGE_IMAGE_CARD = 701;

    /**
     * Built once at class load. Every operation resolves its URI to one of the codes above, and an
     * unregistered URI yields UriMatcher.NO_MATCH.
     */
    private static final UriMatcher URI_MATCHER = buildUriMatcher();

    /**
     * Guards creation of mOpenHelper so that concurrent first calls build only one helper.
     */
    private static final Object GET_HELPER_LOCK = new Object();

    /**
     * Stays null until getOpenHelper runs while the current bduss is non-empty; close resets it to
     * null.
     */
    private DatabaseOpenHelper mOpenHelper;

    public static UriMatcher buildUriMatcher() {
        // In these patterns # matches one numeric segment and * matches any single segment. So
        // safeboxfiles/files/fsid/123 yields FILES_FSID, and safeboxfiles/files/category/abc/files
        // matches nothing.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = SecondPwdContract.AUTHORITY;
        matcher.addURI(authority, "close_database", CLOSE_DATABASE);
        matcher.addURI(authority, "user_info", USERINFO);
        matcher.addURI(authority, "safeboxfiles/files", FILES);
        matcher.addURI(authority, "safeboxfiles/files/fsid/*", FILES_FSID);
        matcher.addURI(authority, "safeboxfiles/files/serverpath/*", FILES_SERVERPATH);
        matcher.addURI(authority, "safeboxfiles/files/category/#/files", FILES_CATEGORY_FILES);
        matcher.addURI(authority, "safeboxfiles/files/directory/*/files", FILES_DIRECTORY_FILES);
        matcher.addURI(authority, "safeboxfiles/files/directory/*/", FILES_DIRECTORY);
        matcher.addURI(authority, "safeboxfiles/search", SEARCH);
        matcher.addURI(authority, "safeboxfiles/search/local_search", LOCAL_SEARCH);
        matcher.addURI(authority, "cardpackage/cards", CARD_PACKAGE_CARDS);
        matcher.addURI(authority, "cardpackage/types", CARD_PACKAGE_TYPES);
        matcher.addURI(authority, "cardpackage/id_licenses", ID_LICENSES);
        matcher.addURI(authority, "cardpackage/id_licenses/cardid/#", ID_LICENSE_CARD);
        matcher.addURI(authority, "cardpackage/driver_licenses", DRIVER_LICENSES);
        matcher.addURI(authority, "cardpackage/driver_licenses/cardid/#", DRIVER_LICENSE_CARD);
        matcher.addURI(authority, "cardpackage/driving_licenses", DRIVING_LICENSES);
        matcher.addURI(authority, "cardpackage/driving_licenses/cardid/#", DRIVING_LICENSE_CARD);
        matcher.addURI(authority, "cardpackage/social_security_cards", SOCIAL_SECURITY_CARDS);
        matcher.addURI(authority, "cardpackage/social_security_cards/cardid/#", SOCIAL_SECURITY_CARD_ONE);
        matcher.addURI(authority, "cardpackage/passports", PASSPORTS);
        matcher.addURI(authority, "cardpackage/passports/cardid/#", PASSPORT_CARD);
        matcher.addURI(authority, "cardpackage/HK_Macao_passes", HK_MACAO_PASSES);
        matcher.addURI(authority, "cardpackage/HK_Macao_passes/cardid/#", HK_MACAO_PASS_CARD);
        matcher.addURI(authority, "cardpackage/property_ownership_certifications", PROPERTY_OWNERSHIP_CERTIFICATIONS);
        matcher.addURI(authority, "cardpackage/property_ownership_certifications/cardid/#", PROPERTY_OWNERSHIP_CERTIFICATION_CARD);
        matcher.addURI(authority, "cardpackage/real_estate_certifications", REAL_ESTATE_CERTIFICATIONS);
        matcher.addURI(authority, "cardpackage/real_estate_certifications/cardid/#", REAL_ESTATE_CERTIFICATION_CARD);
        matcher.addURI(authority, "cardpackage/images", CARD_PACKAGE_IMAGES);
        matcher.addURI(authority, "cardpackage/images/type/#/cardid/#", CARD_PACKAGE_IMAGE_CARD);
        return matcher;
    }

    /**
     * 判断当前数据库URI中bduss是否和当前非空已登录账号相同
     */
    private boolean accountValid(final String bduss) {
        // False for a null or empty URI bduss and for any mismatch with the current login,
        // including when the current bduss is empty, so URIs built for a previous account are
        // refused.
        return !TextUtils.isEmpty(bduss) && bduss.equals(AccountUtils.getInstance().getBduss());
    }

    /**
     * 关闭数据库
     */
    private void close() {
        // Setting the field to null makes the next getOpenHelper call build a new helper.
        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public DatabaseOpenHelper getOpenHelper() {
        String bduss = AccountUtils.getInstance().getBduss();
        if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
            synchronized (GET_HELPER_LOCK) {
                bduss = AccountUtils.getInstance().getBduss();
                if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
                    mOpenHelper = new SecondPwdDatabaseHelper(getContext());
                }
            }
        }
        return mOpenHelper;
    }

    @Override
    protected void onBeforeApply(SQLiteDatabase db, Uri uri) throws OperationApplicationException {
    }

    @Override
    protected boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        return true;
    }

    @Override
    protected int onBulkInsert(Uri uri, ContentValues[] values) {
        String bduss = SecondPwdContract.getBdussFromUri(uri);
        if (!accountValid(bduss)) {
            return 0;
        }
        final SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // The database is opened before the URI is matched, so a non-search bulk insert still
        // opens it.
        String conflictParam = uri.getQueryParameter("CONFLICT");
        int conflict = SQLiteDatabase.CONFLICT_REPLACE;
        if (TextUtils.isEmpty(conflictParam)) {
            conflict = SQLiteDatabase.CONFLICT_REPLACE;
        } else {
            try {
                conflict = Integer.parseInt(conflictParam);
            } catch (NumberFormatException e) {
                KernelLog.e(TAG, "ignore", e);
                conflict = SQLiteDatabase.CONFLICT_NONE;
            }
        }
        if (db == null) {
            return 0;
        }
        final int match = URI_MATCHER.match(uri);
        if (match == SEARCH) {
            try {
                String sql = buildInsertSearchResultStatement(values, conflict);
                db.execSQL(sql);
                // One notification covers the whole batch; values[0] is passed only to satisfy the
                // signature, because the notify hooks ignore the values.
                onInsertNotify(uri, values[0]);
                return 0;
            } catch (SQLException e) {
                KernelLog.w(TAG, "bulkInsert", e);
            }
        }
        return 0;
    }

    @Override
    protected Uri onInsert(Uri uri, ContentValues values) {
        String bduss = SecondPwdContract.getBdussFromUri(uri);
        if (!accountValid(bduss)) {
            return null;
        }
        SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        String conflictParam = uri.getQueryParameter("CONFLICT");
        int conflict = SQLiteDatabase.CONFLICT_NONE;
        if (TextUtils.isEmpty(conflictParam)) {
            conflict = SQLiteDatabase.CONFLICT_REPLACE;
        } else {
            try {
                conflict = Integer.parseInt(conflictParam);
            } catch (NumberFormatException e) {
                KernelLog.e(TAG, "ignore", e);
            }
        }
        if (db == null) {
            return null;
        }
        long rowId = -1;
        Uri insertedUri = null;
        final int match = URI_MATCHER.match(uri);
        switch (match) {
            // Returns the request URI itself, whether or not a row was added.
            case USERINFO:
                rowId = db.insert("user_info", null, values);
                if (rowId > 0) {
                    onInsertNotify(uri, values);
                }
                insertedUri = uri;
                break;
            case FILES_DIRECTORY:
                tryAddSortName(values);
                rowId = db.insertWithOnConflict("safe_box_file_list", null, values, conflict);
                if (rowId > 0) {
                    onInsertNotify(uri, values);
                }
                // The returned URI is keyed by server_path, so values must carry server_path for
                // the caller to find the row again.
                insertedUri = SafeBoxStorage.SafeBoxUriHelper.getServerPathUri(values.getAsString("server_path"), bduss);
                break;
            case SEARCH:
                rowId = db.insertWithOnConflict("safe_box_search", null, values, conflict);
                if (rowId > 0) {
                    onInsertNotify(uri, values);
                }
                insertedUri = uri;
                break;
            // Any other match, NO_MATCH included, inserts into the file list. A disk I/O error is
            // logged and treated as no row, so no notification is sent, but a fid URI is still
            // returned.
            default:
                tryAddSortName(values);
                try {
                    rowId = db.insertWithOnConflict("safe_box_file_list", null, values, conflict);
                } catch (SQLiteDiskIOException e) {
                    rowId = 0;
                    KernelLog.e(TAG, "insert match" + match, e);
                }
                if (rowId > 0) {
                    onInsertNotify(uri, values);
                }
                insertedUri = SafeBoxStorage.SafeBoxUriHelper.getFileUri(values.getAsString("fid"));
                break;
        }
        return insertedUri;
    }

    @Override
    protected int onDelete(Uri uri, String selection, String[] selectionArgs) {
        String bduss = SafeBoxStorage.getBdussFromUri(uri);
        if (!accountValid(bduss)) {
            return -1;
        }
        final int match = URI_MATCHER.match(uri);
        final SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        if (db == null) {
            return -1;
        }
        int count = buildSimpleSelection(uri, match).where(selection, selectionArgs).delete(db);
        // Observers are notified even when no row was deleted.
        onDeleteNotify(uri);
        return count;
    }

    @Override
    protected int onUpdate(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String bduss = SafeBoxStorage.getBdussFromUri(uri);
        if (!accountValid(bduss)) {
            return -1;
        }
        final int match = URI_MATCHER.match(uri);
        int count;
        // Handled before getOpenHelper, so closing does not first reopen the database. It returns
        // 1 as a success marker and still notifies the close_database URI.
        if (CLOSE_DATABASE == match) {
            close();
            KernelLog.d(TAG, "close db");
            onUpdateNotify(uri, values);
            return 1;
        }
        SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        if (db == null) {
            return -1;
        }
        // File-list URIs get file_sort_name recomputed whenever the values carry a file_name, so
        // sorting follows renames.
        switch (match) {
            case FILES:
            case FILES_SERVERPATH:
            case FILES_CATEGORY_FILES:
            case FILES_DIRECTORY_FILES:
            case FILES_DIRECTORY:
            case FILES_FSID:
                tryAddSortName(values);
                break;
            default:
                break;
        }
        count = buildSimpleSelection(uri, match).where(selection, selectionArgs).update(db, values);
        onUpdateNotify(uri, values);
        return count;
    }

    @Override
    protected Cursor onQuery(Uri uri, String[] projection, String selection, String[] selectionArgs,
                             String sortOrder) {
        String bduss = SafeBoxStorage.getBdussFromUri(uri);
        if (!accountValid(bduss)) {
            return null;
        }
        final SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        if (db == null) {
            return null;
        }
        final int match = URI_MATCHER.match(uri);
        ContentResolver cr = getContext().getContentResolver();
        final Cursor cursor = buildExpandedSelection(uri, match).where(selection, selectionArgs).query(db, projection, sortOrder);
        if (cursor != null) {
            // Registers the request URI on the cursor so its observers hear about changes that
            // notifyUri reports for that URI.
            cursor.setNotificationUri(cr, uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public void onInsertNotify(Uri uri, ContentValues values) {
        notifyUri(uri);
    }

    @Override
    public void onUpdateNotify(Uri uri, ContentValues values) {
        notifyUri(uri);
    }

    @Override
    public void onDeleteNotify(Uri uri) {
        notifyUri(uri);
    }

    /**
     * build 删除、更新用的简单SelectionBuilder
     */
    private SelectionBuilder buildSimpleSelection(Uri uri, int match) {
        // Delete and update use this narrower set. A FILES_DIRECTORY_FILES URI restricts rows by
        // its parent path, matched case-insensitively, before the caller's selection is added
        // through where.
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case FILES:
                return builder.from("safe_box_file_list");
            case USERINFO:
                KernelLog.d(TAG, "operation user_info_table");
                return builder.from("user_info");
            case FILES_DIRECTORY_FILES: {
                String parentPath = SafeBoxStorage.SafeBoxUriHelper.getParentPath(uri);
                KernelLog.d(TAG, "delete DIRECTORIES_PATH_FILES path:" + parentPath);
                return builder.from("safe_box_file_list").where("parent_path=? COLLATE NOCASE", parentPath);
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * build query扩展SelectionBuilder
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case FILES: {
                return builder.from("safe_box_file_list");
            }
            case FILES_FSID: {
                // The path segments are safeboxfiles, files, fsid and the id, so index 3 is the
                // id; for safeboxfiles/files/fsid/42 the filter is fid=? with 42.
                final String fidStr = uri.getPathSegments().get(3);
                return builder.from("safe_box_file_list").where("fid=?", fidStr);
            }
            case FILES_SERVERPATH: {
                String path = SafeBoxStorage.SafeBoxUriHelper.getServerPath(uri);
                KernelLog.d(TAG, "query FILES_SERVERPATH path:" + path);
                // COLLATE NOCASE makes /Docs and /docs select the same rows.
                return builder.from("safe_box_file_list").where("server_path=? COLLATE NOCASE", path);
            }
            case FILES_CATEGORY_FILES: {
                // isdir=0 keeps directories out, so a category lists files only.
                int category = SafeBoxStorage.SafeBoxUriHelper.getFileCategory(uri);
                return builder.from("safe_box_file_list")
                        .where("file_category=?", String.valueOf(category))
                        .where("isdir=0");
            }
            case FILES_DIRECTORY_FILES: {
                String parentPath = SafeBoxStorage.SafeBoxUriHelper.getParentPath(uri);
                KernelLog.d(TAG, "query DIRECTORIES_PATH_FILES path:" + parentPath);
                return builder.from("safe_box_file_list").where("parent_path=? COLLATE NOCASE", parentPath);
            }
            // Same parent filter as FILES_DIRECTORY_FILES, narrowed by isdir=1 to subdirectories.
            case FILES_DIRECTORY: {
                String parentPath = SafeBoxStorage.SafeBoxUriHelper.getParentPath(uri);
                KernelLog.d(TAG, "query DIRECTORIES_DIRECTORY parentPath:" + parentPath);
                return builder.from("safe_box_file_list")
                        .where("parent_path=? COLLATE NOCASE", parentPath)
                        .where("isdir=1");
            }
            case SEARCH:
                KernelLog.d(TAG, "query safe_box_search_table");
                return builder.from("safe_box_search");
            // Local search reads the file list itself rather than the safe_box_search table,
            // leaving the filtering to the caller's selection.
            case LOCAL_SEARCH:
                return builder.from("safe_box_file_list");
            case USERINFO:
                KernelLog.d(TAG, "query user_info_table");
                return builder.from("user_info");
            // The registered card package codes and close_database land here and throw.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * build insert用sql材
     */
    private String buildInsertSearchResultStatement(ContentValues[] values, int cfType) {
        // Builds one statement for all rows. For example, two rows with conflict replace give
        // INSERT OR REPLACE INTO safe_box_search (fid, ..., client_mtime) VALUES (...),(...). Text
        // columns are quoted with DatabaseUtils.sqlEscapeString. Numeric columns are appended in
        // their string form, and a missing one becomes the SQL keyword null.
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT ");
        appendConflictType(cfType, sql);
        sql.append("INTO ").append("safe_box_search");
        sql.append(" (");
        sql.append("fid").append(",");
        sql.append("server_path").append(",");
        sql.append("file_name").append(",");
        sql.append("isdir").append(",");
        sql.append("file_category").append(",");
        sql.append("file_property").append(",");
        sql.append("parent_path").append(",");
        sql.append("file_md5").append(",");
        sql.append("file_size").append(",");
        sql.append("server_ctime").append(",");
        sql.append("server_mtime").append(",");
        sql.append("client_ctime").append(",");
        sql.append("client_mtime");
        sql.append(") VALUES ");
        for (int i = 0; i < values.length; i++) {
            sql.append("(");
            // fid and file_md5 go through String.valueOf first, so numeric values are quoted as
            // text too.
            sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(values[i].get("fid")))).append(",");
            sql.append(DatabaseUtils.sqlEscapeString((String) values[i].get("server_path"))).append(",");
            sql.append(DatabaseUtils.sqlEscapeString((String) values[i].get("file_name"))).append(",");
            sql.append(values[i].get("isdir")).append(",");
            sql.append(values[i].get("file_category")).append(",");
            sql.append(values[i].get("file_property")).append(",");
            sql.append(DatabaseUtils.sqlEscapeString((String) values[i].get("parent_path"))).append(",");
            sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(values[i].get("file_md5")))).append(",");
            sql.append(values[i].get("file_size")).append(",");
            sql.append(values[i].get("server_ctime")).append(",");
            sql.append(values[i].get("server_mtime")).append(",");
            sql.append(values[i].get("client_ctime")).append(",");
            sql.append(values[i].get("client_mtime")).append(")");
            // Commas go only between row tuples, never after the last one.
            if (i != values.length - 1) {
                sql.append(",");
            }
        }
        return sql.toString();
    }

    /**
     * Maps an SQLiteDatabase conflict constant to its OR clause. CONFLICT_NONE and any unknown
     * value add nothing, which leaves a plain INSERT that aborts on conflict by SQLite's default.
     */
    private void appendConflictType(int type, StringBuilder sql) {
        switch (type) {
            case SQLiteDatabase.CONFLICT_ROLLBACK:
                sql.append("OR ROLLBACK ");
                break;
            case SQLiteDatabase.CONFLICT_ABORT:
                sql.append("OR ABORT ");
                break;
            case SQLiteDatabase.CONFLICT_FAIL:
                sql.append("OR FAIL ");
                break;
            case SQLiteDatabase.CONFLICT_IGNORE:
                sql.append("OR IGNORE ");
                break;
            case SQLiteDatabase.CONFLICT_REPLACE:
                sql.append("OR REPLACE ");
                break;

            default:
                break;
        }
    }

    /**
     * 生成文件排序索引
     */
    private void tryAddSortName(ContentValues values) {
        // Needs a non-empty file_name to compute file_sort_name with SortNameGenerator; otherwise
        // the values are left untouched, so an update without file_name keeps the stored sort
        // name.
        if (values == null) {
            return;
        }
        String fileName = (String) values.get("file_name");
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        SortNameGenerator generator = new SortNameGenerator();
        values.put("file_sort_name", generator.generate(fileName));
    }

    /**
     * 刷新 ContentResolver
     */
    private void notifyUri(Uri uri) {
        // Nothing is sent while the inherited mThreadInTransaction flag is true. Only the exact
        // query value is_notify=false skips notifyChange; a missing parameter or any other value
        // notifies, without requesting a network sync.
        if (mThreadInTransaction.get()) {
            return;
        }
        final boolean notify = String.valueOf(false).equals(uri.getQueryParameter("is_notify")) ? false : true;
        if (notify) {
            getContext().getContentResolver().notifyChange(uri, null, false);
        }
    }

}
