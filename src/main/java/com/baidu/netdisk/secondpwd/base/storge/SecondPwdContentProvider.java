/*
 * Serves the safe-box file list and the card package tables from one SQLite database through a
 * ContentProvider. Every query, insert, bulk insert, delete and update first compares the bduss
 * carried in the URI with the current account's bduss, and returns null, 0 or -1 when they differ.
 * URI_MATCHER turns the URI into an integer code. Queries build their table and conditions with
 * buildExpandedSelection, deletes and updates with buildSimpleSelection, and inserts choose the
 * table in their own switch. The database helper is created lazily by getOpenHelper and dropped by
 * an update on the close_database URI, so the next request opens it again. After a write,
 * observers of the URI are notified through notifyUri unless the thread is inside a transaction or
 * the URI carries is_notify=false.
 */
package com.baidu.netdisk.secondpwd.base.storge;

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
import com.baidu.netdisk.cloudfile.storage.db.SortNameHelper;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.SelectionBuilder;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.secondpwd.cardpackage.storge.CardPackageContract;
import com.baidu.netdisk.secondpwd.safebox.storage.SafeBoxContract;
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher;

/**
 * 二级密码ContentProvider，目前包括：保险箱、证件包
 */
public class SecondPwdContentProvider extends BaseContentProvider {
    /**
     * Log tag passed to every KernelLog call in this provider.
     */
    private static final String TAG = "SecondPwdContentProvider";

    /**
     * Handled only in onUpdate, where it closes the database. Neither selection builder has a case
     * for it, so a query or delete on this URI ends in their UnsupportedOperationException.
     */
    private static final int CLOSE_DATABASE = 100;

    /**
     * Match codes grouped by hundreds: 2xx are views of the safe-box file list, 3xx the search
     * tables, 4xx and 5xx the card list and card types, 6xx the detail tables, 7xx the card
     * images.
     */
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
    /**
     * Shares the 1xx range with CLOSE_DATABASE; it reads and writes the user_info table.
     */
    private static final int USERINFO = 101;
    /**
     * The detail codes come in pairs: the even code addresses a whole table, and the next odd code
     * addresses one card in it by the numeric card id in the URI.
     */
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
    /**
     * CARD_PACKAGE_IMAGE_CARD narrows the image table by two numeric segments, image type and card
     * id.
     */
    public static final int CARD_PACKAGE_IMAGES = 700;
    public static final int CARD_PACKAGE_IMAGE_CARD = 701;

    /**
     * Exceptions thrown while building the matcher are handed to GaeaExceptionCatcher.
     */
    private static final UriMatcher URI_MATCHER;
    /**
     * Null until getOpenHelper first runs with a non-empty account bduss, and set back to null by
     * close(). Every database access goes through getOpenHelper rather than this field directly.
     */
    private DatabaseHelper mOpenHelper;

    /**
     * Static, so one lock guards helper creation across all instances of this provider.
     */
    private static final Object GET_HELPER_LOCK = new Object();

    static {
        // Builds the matcher once per class load. If building throws, the error is handed to
        // GaeaExceptionCatcher and URI_MATCHER is left null, so the later match calls have no
        // matcher to use.
        UriMatcher uriMatcher = null;
        try {
            uriMatcher = buildUriMatcher();
        } catch (Throwable e) {
            GaeaExceptionCatcher.handler(e);
        }
        URI_MATCHER = uriMatcher;
    }

    /**
     * In these patterns '*' matches one path segment of any text and '#' matches one numeric
     * segment. For example "safeboxfiles/files/category/3/files" yields FILES_CATEGORY_FILES,
     * while "safeboxfiles/files/category/abc/files" matches nothing. A URI that matches no pattern
     * gets UriMatcher.NO_MATCH, which is -1.
     */
    public static UriMatcher buildUriMatcher() {

        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = SecondPwdContract.AUTHORITY;

        // Control and account URIs, outside both the safe-box and card package path prefixes.
        matcher.addURI(authority, "close_database", CLOSE_DATABASE);
        matcher.addURI(authority, "user_info", USERINFO);

        //保险箱
        matcher.addURI(authority, "safeboxfiles/files", FILES);
        // The fsid value is the fourth path segment (index 3), which buildExpandedSelection reads
        // directly with getPathSegments().get(3).
        matcher.addURI(authority, "safeboxfiles/files/fsid/*", FILES_FSID);
        matcher.addURI(authority, "safeboxfiles/files/serverpath/*", FILES_SERVERPATH);
        // The category must be numeric for the '#' wildcard to match; buildExpandedSelection gets
        // it back through SafeBoxContract.SafeBoxFiles.getFileCategory.
        matcher.addURI(authority, "safeboxfiles/files/category/#/files", FILES_CATEGORY_FILES);
        matcher.addURI(authority, "safeboxfiles/files/directory/*/files",
                FILES_DIRECTORY_FILES);
        matcher.addURI(authority, "safeboxfiles/files/directory/*/",
                FILES_DIRECTORY);
        // SEARCH reads and writes the safe_box_search table. LOCAL_SEARCH is query-only and reads
        // safe_box_file_list instead.
        matcher.addURI(authority, "safeboxfiles/search",
                SEARCH);
        matcher.addURI(authority, "safeboxfiles/search/local_search",
                LOCAL_SEARCH);

        //证件包
        matcher.addURI(authority, "cardpackage/cards", CARD_PACKAGE_CARDS);
        matcher.addURI(authority, "cardpackage/types", CARD_PACKAGE_TYPES);
        matcher.addURI(authority, "cardpackage/id_licenses", ID_LICENSES);
        // The card id must be numeric to match '#'. The same cardid/# form repeats below for each
        // detail table.
        matcher.addURI(authority, "cardpackage/id_licenses/cardid/#",
                ID_LICENSE_CARD);
        matcher.addURI(authority, "cardpackage/driver_licenses",
                DRIVER_LICENSES);
        matcher.addURI(authority, "cardpackage/driver_licenses/cardid/#",
                DRIVER_LICENSE_CARD);
        matcher.addURI(authority, "cardpackage/driving_licenses",
                DRIVING_LICENSES);
        matcher.addURI(authority, "cardpackage/driving_licenses/cardid/#",
                DRIVING_LICENSE_CARD);
        matcher.addURI(authority, "cardpackage/social_security_cards",
                SOCIAL_SECURITY_CARDS);
        matcher.addURI(authority, "cardpackage/social_security_cards/cardid/#",
                SOCIAL_SECURITY_CARD_ONE);
        matcher.addURI(authority, "cardpackage/passports", PASSPORTS);
        matcher.addURI(authority, "cardpackage/passports/cardid/#",
                PASSPORT_CARD);
        matcher.addURI(authority, "cardpackage/HK_Macao_passes",
                HK_MACAO_PASSES);
        matcher.addURI(authority, "cardpackage/HK_Macao_passes/cardid/#",
                HK_MACAO_PASS_CARD);
        matcher.addURI(authority, "cardpackage/property_ownership_certifications",
                PROPERTY_OWNERSHIP_CERTIFICATIONS);
        matcher.addURI(authority, "cardpackage/property_ownership_certifications/cardid/#",
                PROPERTY_OWNERSHIP_CERTIFICATION_CARD);
        matcher.addURI(authority, "cardpackage/real_estate_certifications",
                REAL_ESTATE_CERTIFICATIONS);
        matcher.addURI(authority, "cardpackage/real_estate_certifications/cardid/#",
                REAL_ESTATE_CERTIFICATION_CARD);
        matcher.addURI(authority, "cardpackage/images", CARD_PACKAGE_IMAGES);
        // For example "cardpackage/images/type/2/cardid/15" matches here, and the selection
        // builders turn it into type=2 and card_id=15.
        matcher.addURI(authority, "cardpackage/images/type/#/cardid/#", CARD_PACKAGE_IMAGE_CARD);
        return matcher;
    }

    /**
     * 验证bduss，检测是否为当前用户输入的bduss
     * @param bduss
     * @return true:验证通过 false:验证没通过
     */
    private boolean accountValid(String bduss){
        // Rejects a null or empty bduss before comparing, so a URI without one never passes.
        // Otherwise the check is exact, case-sensitive string equality with the bduss of the
        // account now signed in.
        return !TextUtils.isEmpty(bduss) && bduss.equals(AccountUtils.getInstance()
                .getBduss());
    }

    @Override
    public boolean onCreate() {
        // Opens nothing at startup. The database is opened on the first request, through
        // getOpenHelper.
        return true;
    }

    /**
     * 关闭数据库
     */
    private void close() {
        // Closes the helper and clears the field, so the next getOpenHelper call builds a new
        // SecondPwdDatabaseHelper. This method does not take GET_HELPER_LOCK.
        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }
    }

    /**
     * 获取数据库帮助类
     */
    @Override
    public DatabaseHelper getOpenHelper() {
        // Double-checked creation. The outer test skips the lock once a helper exists. Inside the
        // lock, the bduss and the field are read again, because another thread may have created
        // the helper or the account may have changed while this thread waited. Returns null while
        // the account has no bduss.
        String bduss = AccountUtils.getInstance().getBduss();
        if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
            // 双重检验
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
    public String getType(final Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    /**
     * No preparation is done before a batch of operations is applied.
     */
    @Override
    protected void onBeforeApply(SQLiteDatabase db, Uri uri) throws OperationApplicationException {

    }

    @Override
    protected boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        // Always reports success once a batch is applied, with no extra work.
        return true;
    }

    @Override
    protected Cursor onQuery(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // 验证bduss
        if (!accountValid(SafeBoxContract.getBduss(uri))) {
            return null;
        }

        // Queries also open the writable database. A null database returns null, just like a
        // failed account check.
        final SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        if (db == null) {
            return null;
        }
        // An unmatched URI gives -1, which reaches the default case of buildExpandedSelection and
        // throws UnsupportedOperationException.
        final int match = URI_MATCHER.match(uri);
        final ContentResolver resolver = getContext().getContentResolver();
        SelectionBuilder builder = buildExpandedSelection(uri, match);
        // The caller's selection and arguments are added to the conditions derived from the URI.
        // For example, a FILES_DIRECTORY_FILES query with selection "isdir=0" returns only the
        // files under that parent path.
        Cursor ret = builder.where(selection, selectionArgs).query(db, projection,sortOrder);
        if (ret != null) {
            // Registers the cursor on the request URI so that a later notifyUri on that URI tells
            // its observers to reload.
            ret.setNotificationUri(resolver, uri);
        }
        return ret;
    }

    @Override
    protected Uri onInsert(Uri uri, ContentValues values) {
        // 验证bduss
        String bduss = SecondPwdContract.getBduss(uri);
        if (!accountValid(bduss)) {
            return null;
        }

        final SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // The conflict strategy comes from the CONFLICT query parameter and uses SQLiteDatabase's
        // constants. When the parameter is absent or empty it becomes 5 (CONFLICT_REPLACE). When
        // the text is not a number, the error is logged and the value stays 0 (CONFLICT_NONE). For
        // example "?CONFLICT=4" inserts with CONFLICT_IGNORE.
        int conflictType = 0;
        String var = uri.getQueryParameter("CONFLICT");
        if (TextUtils.isEmpty(var)) {
            conflictType = 5;
        } else {
            try {
                conflictType = Integer.parseInt(var);
            } catch (NumberFormatException e) {
                KernelLog.e(TAG, "ignore", e);
            }
        }

        // The database is checked only after the parameter parsing, which does not need it.
        if (db == null) {
            return null;
        }
        final int match = URI_MATCHER.match(uri);
        switch (match) {
            // user_info uses a plain insert, so the CONFLICT parameter has no effect here.
            case USERINFO: {
                long ret = db.insert("user_info", null,
                        values);
                // insert returns -1 on failure, so observers are told only when a row id comes
                // back. The request URI is returned whether or not the row was written.
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case SEARCH: {
                long ret = db.insertWithOnConflict("safe_box_search", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            // Directory rows get file_sort_name filled from file_name first. The returned URI is
            // built from the row's server_path and the bduss.
            case FILES_DIRECTORY: {
                tryAddSortName(values);
                long ret = db.insertWithOnConflict("safe_box_file_list", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                String serverPath = values.getAsString("server_path");
                return SafeBoxContract.SafeBoxFiles
                        .getDirectoryUri(serverPath, bduss);
            }
            case CARD_PACKAGE_CARDS: {
                long ret = db.insertWithOnConflict("card_package_list", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case CARD_PACKAGE_TYPES: {
                long ret = db.insertWithOnConflict("card_package_type", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case ID_LICENSES: {
                long ret = db.insertWithOnConflict("id_license_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            // Returns a URI for the inserted card, so values must hold card_id. getAsLong returns
            // a Long, and unboxing a missing card_id throws NullPointerException.
            case ID_LICENSE_CARD: {
                long ret = db.insertWithOnConflict("id_license_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                // The card id is taken from values, not from the request URI, so the returned URI
                // follows whatever card_id the row carries.
                long cardId = values.getAsLong("card_id");
                return CardPackageContract.IdLicenseDetail.buildCardUri(cardId, bduss);
            }
            case DRIVER_LICENSES: {
                long ret = db.insertWithOnConflict("driver_license_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case DRIVER_LICENSE_CARD: {
                long ret = db.insertWithOnConflict("driver_license_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                long cardId = values.getAsLong("card_id");
                return CardPackageContract.DriverLicenseDetail.buildCardUri(cardId, bduss);
            }
            case DRIVING_LICENSES: {
                long ret = db.insertWithOnConflict("driving_license_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case DRIVING_LICENSE_CARD: {
                long ret = db.insertWithOnConflict("driving_license_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                long cardId = values.getAsLong("card_id");
                return CardPackageContract.DrivingLicenseDetail.buildCardUri(cardId, bduss);
            }
            case SOCIAL_SECURITY_CARDS: {
                long ret = db.insertWithOnConflict("social_security_card_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case SOCIAL_SECURITY_CARD_ONE: {
                long ret = db.insertWithOnConflict("social_security_card_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                long cardId = values.getAsLong("card_id");
                return CardPackageContract.SocialSecurityCardDetail.buildCardUri(cardId, bduss);
            }
            case PASSPORTS: {
                long ret = db.insertWithOnConflict("passport_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case PASSPORT_CARD: {
                long ret = db.insertWithOnConflict("passport_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                long cardId = values.getAsLong("card_id");
                return CardPackageContract.PassportDetail.buildCardUri(cardId, bduss);
            }
            case HK_MACAO_PASSES: {
                long ret = db.insertWithOnConflict("HK_Macao_pass_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case HK_MACAO_PASS_CARD: {
                long ret = db.insertWithOnConflict("HK_Macao_pass_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                long cardId = values.getAsLong("card_id");
                return CardPackageContract.HKMacaoPassDetail.buildCardUri(cardId, bduss);
            }
            case PROPERTY_OWNERSHIP_CERTIFICATIONS: {
                long ret = db.insertWithOnConflict("property_ownership_certification_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case PROPERTY_OWNERSHIP_CERTIFICATION_CARD: {
                long ret = db.insertWithOnConflict("property_ownership_certification_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                long cardId = values.getAsLong("card_id");
                return CardPackageContract.PropertyOwnershipCertificationDetail.buildCardUri(cardId, bduss);
            }
            case REAL_ESTATE_CERTIFICATIONS: {
                long ret = db.insertWithOnConflict("real_estate_certification_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case REAL_ESTATE_CERTIFICATION_CARD: {
                long ret = db.insertWithOnConflict("real_estate_certification_detail", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                long cardId = values.getAsLong("card_id");
                return CardPackageContract.RealEstateCertificationDetail.buildCardUri(cardId, bduss);
            }
            case CARD_PACKAGE_IMAGES: {
                long ret = db.insertWithOnConflict("card_package_image_info", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case CARD_PACKAGE_IMAGE_CARD: {
                long ret = db.insertWithOnConflict("card_package_image_info", null, values, conflictType);
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                // Both type and card_id must be present, since each is unboxed from Integer or
                // Long to build the image URI.
                int type = values.getAsInteger("type");
                long cardId = values.getAsLong("card_id");
                return CardPackageContract.CardPackageImage.buildTypeCardUri(type, cardId, bduss);
            }
            // Every other code lands here, including FILES, FILES_FSID and an unmatched -1, and
            // writes to safe_box_file_list.
            default: {
                long ret;
                try {
                    tryAddSortName(values);
                    ret = db.insertWithOnConflict("safe_box_file_list", null, values, conflictType);
                } catch (SQLiteDiskIOException e) {
                    KernelLog.e(TAG, "insert match" + match, e);
                    ret = 0l;
                }
                if (ret > 0l) {
                    onInsertNotify(uri, values);
                }
                // The returned URI is built from the row's fid alone, without the bduss.
                String fid = values.getAsString("fid");
                return SafeBoxContract.SafeBoxFiles.getFilesPathUri(fid);
            }
        }
    }

    /**
     * Only SEARCH is handled: all rows go into one multi-row INSERT statement rather than a loop
     * of inserts. Other codes write nothing. The method returns 0 in every case, so callers cannot
     * learn the row count from it.
     */
    @Override
    protected int onBulkInsert(Uri uri, ContentValues[] values) {
        // 验证bduss
        if (!accountValid(SecondPwdContract.getBduss(uri))) {
            return 0;
        }

        final SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Same CONFLICT parsing as in onInsert: absent means 5 (replace) and unparsable text
        // leaves 0.
        int conflictType = 0;
        String var = uri.getQueryParameter("CONFLICT");
        if (TextUtils.isEmpty(var)) {
            conflictType = 5;
        } else {
            try {
                conflictType = Integer.parseInt(var);
            } catch (NumberFormatException e) {
                KernelLog.e(TAG, "ignore", e);
            }
        }

        if (db == null) {
            return 0;
        }
        final int match = URI_MATCHER.match(uri);
        switch (match) {
            case SEARCH: {
                try {
                    // An empty array builds a statement with nothing after VALUES. execSQL then
                    // throws SQLException, which is logged below before values[0] is ever read.
                    db.execSQL(buildInsertSearchResultStatement(values, conflictType));
                    // One notification covers the whole batch. It is sent only after the statement
                    // ran without an exception.
                    onInsertNotify(uri, values[0]);
                } catch (SQLException e) {
                    KernelLog.w(TAG, "bulkInsert", e);
                }
                break;
            }
            default:
                // Any other code is ignored silently.
                break;
        }
        return 0;
    }

    @Override
    protected int onDelete(Uri uri, String selection, String[] selectionArgs) {
        // 验证bduss
        if (!accountValid(SafeBoxContract.getBduss(uri))) {
            // Account mismatch and a missing database both return -1, which callers can tell apart
            // from a count of 0 deleted rows.
            return -1;
        }

        final int match = URI_MATCHER.match(uri);
        final SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        if (db == null) {
            return -1;
        }

        // Only codes that buildSimpleSelection knows can be deleted. Others, such as FILES_FSID or
        // FILES_SERVERPATH, throw UnsupportedOperationException.
        SelectionBuilder selectionBuilder = buildSimpleSelection(uri, match);
        int ret = selectionBuilder.where(selection, selectionArgs).delete(db);
        // Observers are notified even when no row was deleted.
        onDeleteNotify(uri);
        return ret;
    }

    @Override
    protected int onUpdate(Uri uri, ContentValues values, String selection,
                           String[] selectionArgs) {
        // 验证bduss
        if (!accountValid(SafeBoxContract.getBduss(uri))) {
            return -1;
        }

        final int match = URI_MATCHER.match(uri);

        // 关闭数据库
        if(CLOSE_DATABASE == match){
            close();
            KernelLog.d(TAG, "close db");
            // Observers of the close_database URI are told that the helper was dropped.
            onUpdateNotify(uri, values);
            return 1;
        }

        final SQLiteDatabase db = getOpenHelper().getWritableDatabase();
        if (db == null) {
            return -1;
        }

        // 添加排序字段
        if(match == FILES || match == FILES_SERVERPATH ||
                match == FILES_CATEGORY_FILES ||
                match == FILES_DIRECTORY_FILES ||
                match == FILES_DIRECTORY ||
                match == FILES_FSID) {
            tryAddSortName(values);
        }

        SelectionBuilder selectionBuilder = buildSimpleSelection(uri, match);
        int ret = selectionBuilder.where(selection, selectionArgs).update(db, values);
        // As with delete, observers are notified whatever the count of changed rows.
        onUpdateNotify(uri, values);
        return ret;
    }

    @Override
    public void onInsertNotify(Uri uri, ContentValues values) {
        // The three notify hooks ignore the values and hand the URI to notifyUri, which decides
        // whether to notify at all.
        notifyUri(uri);
    }

    @Override
    public void onDeleteNotify(Uri uri) {
        notifyUri(uri);
    }

    @Override
    public void onUpdateNotify(Uri uri, ContentValues values) {
        notifyUri(uri);
    }

    /**
     * 构建简单的selection，用于单表的删除和更改
     */
    private SelectionBuilder buildSimpleSelection(Uri uri, int match) {
        // Resolves fewer codes than buildExpandedSelection. It has no case for FILES_FSID,
        // FILES_SERVERPATH, FILES_DIRECTORY, FILES_CATEGORY_FILES, LOCAL_SEARCH or CLOSE_DATABASE,
        // so deletes and updates on those throw.
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case FILES: {
                return builder.table("safe_box_file_list");
            }
            case SEARCH: {
                KernelLog.d(TAG, "operation safe_box_search_table");
                return builder.table("safe_box_search");
            }
            case USERINFO: {
                KernelLog.d(TAG, "operation user_info_table");
                return builder.table("user_info");
            }
            case FILES_DIRECTORY_FILES: {
                // Rows are matched on parent_path case-insensitively, so "/Docs" also matches rows
                // stored under "/docs".
                String path = SafeBoxContract.SafeBoxFiles
                        .getDirectoryPath(uri);
                KernelLog.d(TAG, "delete DIRECTORIES_PATH_FILES path:" + path);
                return builder.table("safe_box_file_list")
                        .where("parent_path=? COLLATE NOCASE", path);
            }
            case CARD_PACKAGE_CARDS: {
                KernelLog.d(TAG, "operation card_package_list_table");
                return builder.table("card_package_list");
            }
            case CARD_PACKAGE_TYPES: {
                KernelLog.d(TAG, "operation card_package_type_table");
                return builder.table("card_package_type");
            }
            case ID_LICENSES: {
                return builder.table("id_license_detail");
            }
            case ID_LICENSE_CARD: {
                // The numeric card id is parsed back out of the URI and bound as a string
                // argument, rather than spliced into the SQL.
                long cardId = CardPackageContract.IdLicenseDetail.parseCardId(uri);
                return builder.table("id_license_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case DRIVER_LICENSES: {
                return builder.table("driver_license_detail");
            }
            case DRIVER_LICENSE_CARD: {
                long cardId = CardPackageContract.DriverLicenseDetail.parseCardId(uri);
                return builder.table("driver_license_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case DRIVING_LICENSES: {
                return builder.table("driving_license_detail");
            }
            case DRIVING_LICENSE_CARD: {
                long cardId = CardPackageContract.DrivingLicenseDetail.parseCardId(uri);
                return builder.table("driving_license_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case SOCIAL_SECURITY_CARDS: {
                return builder.table("social_security_card_detail");
            }
            case SOCIAL_SECURITY_CARD_ONE: {
                long cardId = CardPackageContract.SocialSecurityCardDetail.parseCardId(uri);
                return builder.table("social_security_card_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case PASSPORTS: {
                return builder.table("passport_detail");
            }
            case PASSPORT_CARD: {
                long cardId = CardPackageContract.PassportDetail.parseCardId(uri);
                return builder.table("passport_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case HK_MACAO_PASSES: {
                return builder.table("HK_Macao_pass_detail");
            }
            case HK_MACAO_PASS_CARD: {
                long cardId = CardPackageContract.PassportDetail.parseCardId(uri);
                return builder.table("HK_Macao_pass_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case PROPERTY_OWNERSHIP_CERTIFICATIONS: {
                return builder.table("property_ownership_certification_detail");
            }
            case PROPERTY_OWNERSHIP_CERTIFICATION_CARD: {
                long cardId = CardPackageContract.PropertyOwnershipCertificationDetail.parseCardId(uri);
                return builder.table("property_ownership_certification_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case REAL_ESTATE_CERTIFICATIONS: {
                return builder.table("real_estate_certification_detail");
            }
            case REAL_ESTATE_CERTIFICATION_CARD: {
                long cardId = CardPackageContract.RealEstateCertificationDetail.parseCardId(uri);
                return builder.table("real_estate_certification_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case CARD_PACKAGE_IMAGES: {
                return builder.table("card_package_image_info");
            }
            case CARD_PACKAGE_IMAGE_CARD: {
                // Two where calls narrow the table to rows with both this image type and this card
                // id.
                int type = CardPackageContract.CardPackageImage.parseType(uri);
                long cardId = CardPackageContract.CardPackageImage.parseCardId(uri);
                return builder.table("card_package_image_info")
                        .where("type=?", String.valueOf(type))
                        .where("card_id=?", String.valueOf(cardId));
            }
            default: {
                // Reached for every code not listed above, including -1 for an unmatched URI.
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    /**
     * 构建查询用的selection
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        // Resolves the wider set of codes used by queries, including the fsid, server-path,
        // directory, category and local-search views of the file list.
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case FILES: {
                return builder.table("safe_box_file_list");
            }
            case FILES_FSID:
                // For "safeboxfiles/files/fsid/123", segment 3 is "123", which is matched against
                // the fid column.
                String fid = uri.getPathSegments().get(3);
                return builder.table("safe_box_file_list").where("fid=?", fid);
            case FILES_SERVERPATH: {
                String path = SafeBoxContract.SafeBoxFiles
                        .getServerPath(uri);
                KernelLog.d(TAG, "query FILES_SERVERPATH path:" + path);
                // The server path is also compared case-insensitively, the same way as
                // parent_path.
                return builder.table("safe_box_file_list")
                        .where("server_path=? COLLATE NOCASE",
                                path);
            }
            case SEARCH: {
                KernelLog.d(TAG, "query safe_box_search_table");
                return builder.table("safe_box_search");
            }
            case LOCAL_SEARCH: {
                // Returns the whole file list; the caller's selection is what narrows a local
                // search.
                return builder.table("safe_box_file_list");
            }
            case FILES_DIRECTORY_FILES: {
                String path = SafeBoxContract.SafeBoxFiles
                        .getDirectoryPath(uri);
                KernelLog.d(TAG, "query DIRECTORIES_PATH_FILES path:" + path);
                return builder.table("safe_box_file_list")
                        .where("parent_path=? COLLATE NOCASE",
                                path);
            }
            case FILES_DIRECTORY: {
                String parentPath = SafeBoxContract.SafeBoxFiles
                        .getDirectoryPath(uri);
                KernelLog.d(TAG, "query DIRECTORIES_DIRECTORY parentPath:" + parentPath);
                // Only subdirectories of the given parent path are returned, because of the
                // isdir=1 condition.
                return builder.table("safe_box_file_list")
                        .where("parent_path=? COLLATE NOCASE", parentPath)
                        .where("isdir=1");
            }
            case FILES_CATEGORY_FILES: {
                int category = SafeBoxContract.SafeBoxFiles
                        .getFileCategory(uri);
                // Only plain files (isdir=0) in the numeric category from the URI are returned;
                // directories are left out.
                return builder.table("safe_box_file_list")
                        .where("file_category=?", String.valueOf(category))
                        .where("isdir=0");
            }
            case USERINFO: {
                KernelLog.d(TAG, "query user_info_table");
                return builder.table("user_info");
            }
            case CARD_PACKAGE_CARDS: {
                KernelLog.d(TAG, "query card_package_list_table");
                return builder.table("card_package_list");
            }
            case CARD_PACKAGE_TYPES: {
                KernelLog.d(TAG, "query card_package_type_table");
                return builder.table("card_package_type");
            }
            case ID_LICENSES: {
                return builder.table("id_license_detail");
            }
            case ID_LICENSE_CARD: {
                long cardId = CardPackageContract.IdLicenseDetail.parseCardId(uri);
                return builder.table("id_license_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case DRIVER_LICENSES: {
                return builder.table("driver_license_detail");
            }
            case DRIVER_LICENSE_CARD: {
                long cardId = CardPackageContract.DriverLicenseDetail.parseCardId(uri);
                return builder.table("driver_license_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case DRIVING_LICENSES: {
                return builder.table("driving_license_detail");
            }
            case DRIVING_LICENSE_CARD: {
                long cardId = CardPackageContract.DrivingLicenseDetail.parseCardId(uri);
                return builder.table("driving_license_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case SOCIAL_SECURITY_CARDS: {
                return builder.table("social_security_card_detail");
            }
            case SOCIAL_SECURITY_CARD_ONE: {
                long cardId = CardPackageContract.SocialSecurityCardDetail.parseCardId(uri);
                return builder.table("social_security_card_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case PASSPORTS: {
                return builder.table("passport_detail");
            }
            case PASSPORT_CARD: {
                long cardId = CardPackageContract.PassportDetail.parseCardId(uri);
                return builder.table("passport_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case HK_MACAO_PASSES: {
                return builder.table("HK_Macao_pass_detail");
            }
            case HK_MACAO_PASS_CARD: {
                long cardId = CardPackageContract.PassportDetail.parseCardId(uri);
                return builder.table("HK_Macao_pass_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case PROPERTY_OWNERSHIP_CERTIFICATIONS: {
                return builder.table("property_ownership_certification_detail");
            }
            case PROPERTY_OWNERSHIP_CERTIFICATION_CARD: {
                long cardId = CardPackageContract.PropertyOwnershipCertificationDetail.parseCardId(uri);
                return builder.table("property_ownership_certification_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case REAL_ESTATE_CERTIFICATIONS: {
                return builder.table("real_estate_certification_detail");
            }
            case REAL_ESTATE_CERTIFICATION_CARD: {
                long cardId = CardPackageContract.RealEstateCertificationDetail.parseCardId(uri);
                return builder.table("real_estate_certification_detail")
                        .where("card_id=?", String.valueOf(cardId));
            }
            case CARD_PACKAGE_IMAGES: {
                return builder.table("card_package_image_info");
            }
            case CARD_PACKAGE_IMAGE_CARD: {
                int type = CardPackageContract.CardPackageImage.parseType(uri);
                long cardId = CardPackageContract.CardPackageImage.parseCardId(uri);
                return builder.table("card_package_image_info")
                        .where("type=?", String.valueOf(type))
                        .where("card_id=?", String.valueOf(cardId));
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    /**
     * Builds one INSERT with a parenthesised tuple per ContentValues, in the fixed order of the
     * thirteen columns listed first. Text columns pass through DatabaseUtils.sqlEscapeString,
     * which quotes the value and doubles any embedded quotes. Numeric columns are appended as they
     * are. Example with two rows and conflict 5: "INSERT OR REPLACE INTO safe_box_search
     * (fid,...,client_mtime) VALUES (...),(...)".
     */
    private String buildInsertSearchResultStatement(ContentValues[] values,
                                                    int conflictType) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT ");
        appendConflictType(conflictType, sql);
        sql.append("INTO ");
        sql.append("safe_box_search");
        sql.append(" (");
        sql.append("fid");
        sql.append(",");
        sql.append("server_path");
        sql.append(",");
        sql.append("file_name");
        sql.append(",");
        sql.append("isdir");
        sql.append(",");
        sql.append("file_category");
        sql.append(",");
        sql.append("file_property");
        sql.append(",");
        sql.append("parent_path");
        sql.append(",");
        sql.append("file_md5");
        sql.append(",");
        sql.append("file_size");
        sql.append(",");
        sql.append("server_ctime");
        sql.append(",");
        sql.append("server_mtime");
        sql.append(",");
        sql.append("client_ctime");
        sql.append(",");
        sql.append("client_mtime");
        sql.append(") VALUES ");
        for (int i = 0; i < values.length; i++) {
            sql.append("(");
            // fid and file_md5 go through String.valueOf, so a missing value becomes the quoted
            // text 'null' rather than SQL NULL.
            sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(values[i].get("fid"))));
            sql.append(",");
            // server_path, file_name and parent_path are cast to String, so each must be stored as
            // a String in values.
            sql.append(DatabaseUtils.sqlEscapeString((String) values[i]
                    .get("server_path")));
            sql.append(",");
            sql.append(DatabaseUtils.sqlEscapeString((String) values[i]
                    .get("file_name")));
            sql.append(",");
            // A missing numeric value is appended by StringBuilder as the word null, which SQLite
            // reads as NULL.
            sql.append(values[i].get("isdir"));
            sql.append(",");
            sql.append(values[i]
                    .get("file_category"));
            sql.append(",");
            sql.append(values[i]
                    .get("file_property"));
            sql.append(",");
            sql.append(DatabaseUtils.sqlEscapeString((String) values[i]
                    .get("parent_path")));
            sql.append(",");
            sql.append(DatabaseUtils.sqlEscapeString(String.valueOf(values[i]
                    .get("file_md5"))));
            sql.append(",");
            sql.append(values[i]
                    .get("file_size"));
            sql.append(",");
            sql.append(values[i]
                    .get("server_ctime"));
            sql.append(",");
            sql.append(values[i]
                    .get("server_mtime"));
            sql.append(",");
            sql.append(values[i]
                    .get("client_ctime"));
            sql.append(",");
            sql.append(values[i]
                    .get("client_mtime"));
            sql.append(")");
            // A comma goes between tuples but not after the last one, so the statement stays
            // valid.
            if (i != values.length - 1) {
                sql.append(",");
            }
        }
        return sql.toString();
    }

    /**
     * Maps SQLiteDatabase's conflict constants (1 rollback, 2 abort, 3 fail, 4 ignore, 5 replace)
     * to the matching SQL clause, each followed by a space. Zero and any other value append
     * nothing, which leaves a plain INSERT.
     */
    private void appendConflictType(int conflictType, StringBuilder sql) {
        switch (conflictType) {
            case 5: {
                sql.append("OR REPLACE ");
                break;
            }
            case 3: {
                sql.append("OR FAIL ");
                break;
            }
            case 2: {
                sql.append("OR ABORT ");
                break;
            }
            case 1: {
                sql.append("OR ROLLBACK ");
                break;
            }
            case 4: {
                sql.append("OR IGNORE ");
                break;
            }
            default:
                break;
        }
    }

    /**
     * 根据文件名添加排序字段
     *
     * @param values
     */
    private void tryAddSortName(ContentValues values) {
        // Leaves values untouched when they are null or carry no non-empty file_name, so updates
        // that do not rename keep their stored sort key.
        if (values == null) {
            return;
        }
        // file_name is cast to String, so a value of another type would throw ClassCastException
        // here.
        String name = (String) values.get("file_name");
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // The sort key is derived from the file name by SortNameHelper, and any file_sort_name
        // already in values is overwritten.
        values.put("file_sort_name",
                new SortNameHelper().toSortName(name));
    }

    private void notifyUri(Uri uri) {
        // Skips the notification while the current thread is applying a transaction, as flagged by
        // BaseContentProvider.
        if (mThreadInTransaction.get()) {
            // no notification inside a transaction
            return;
        }

        // Only the exact text "false" turns notification off. An absent parameter, "true" or
        // "FALSE" still notify, as in "...?is_notify=false" versus "...?is_notify=FALSE".
        if (String.valueOf(false).equals(uri
                .getQueryParameter("is_notify"))) {
            return;
        }

        // The third argument, false, asks for the change not to be synced to the network.
        getContext().getContentResolver().notifyChange(uri, null, false);
    }
}
