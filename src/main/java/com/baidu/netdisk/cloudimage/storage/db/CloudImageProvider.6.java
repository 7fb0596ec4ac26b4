package com.baidu.netdisk.cloudimage.storage.db;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseEnterpriseHolder;
import com.baidu.netdisk.cloudfile.storage.db.SortNameHelper;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.kernel.log.Logger;

import org.sqlite.database.DatabaseUtils;

/**
 * Content provider over the per-account cloud image database. Bulk inserts are assembled as single
 * multi-row SQL strings instead of one statement per row, so every builder below must keep its
 * column list and its value order in exact step.
 */
public class CloudImageProvider extends BaseContentProvider {

    private static final Object GET_HELPER_LOCK;
    private com.baidu.netdisk.db.DatabaseHelper mOpenHelper;
    private UriMatcher mUriMatcher;
    private static SortNameHelper sFileSortNameConverter;

    /**
     * Builds one multi-row INSERT for the recent-video table. A null fs_id or record is written as
     * 0, never as NULL. Non-null values are appended as is, with no quoting, so they are expected
     * to be numbers. An empty array leaves "VALUES " with no rows, which SQLite rejects.
     */
    private String buildInsertVideoRecent(ContentValues[] contentValues) {
        StringBuilder insertImage = new StringBuilder();
        insertImage.append("INSERT INTO ");
        insertImage.append("cloud_image_video_recent_table");
        insertImage.append(" (");
        insertImage.append("fs_id");
        insertImage.append(",");
        insertImage.append("record");
        insertImage.append(")");
        insertImage.append(" VALUES ");
        for (int i = 0; i < contentValues.length; i++) {
            insertImage.append("(");

            if (contentValues[i].get("fs_id") == null) {
                insertImage.append(0);
            } else {
                insertImage.append(contentValues[i].get("fs_id"));
            }
            insertImage.append(",");
            if (contentValues[i].get("record") == null) {
                insertImage.append(0);
            } else {
                insertImage.append(contentValues[i].get("record"));
            }
            insertImage.append(")");
            // A comma goes between rows only. The last row must not end with one, or the statement
            // is invalid.
            if (i != contentValues.length - 1) {
                insertImage.append(",");
            }

        }

        return insertImage.toString();
    }

    /**
     * Each row from buildFileValue ends with "),", so the trailing comma has to be stripped once
     * all rows are joined. The column list in the returned string must match the 35 values that
     * buildFileValue writes, in the same order. An empty array yields "VALUES " with nothing after
     * it.
     */
    private String buildInsertImageStatement(ContentValues[] contentValues) {
        StringBuilder insertImage = new StringBuilder();
        for (ContentValues values : contentValues) {
            buildFileValue(insertImage, values);
        }

        // drop the trailing comma left by the last row
        if (insertImage.length() > 0
                && insertImage.lastIndexOf(",") == insertImage.length() - 1) {
            insertImage.deleteCharAt(insertImage.length() - 1);
        }
        return "INSERT INTO cloud_image_files (fs_id,country,province,city,district,street,formatted_address,year,month,day,action_year,action_month,action_day,action_type,ctimte,date_taken,latitude,longitude,image_width,image_height,client_ctime,client_mtime,file_md5,file_name,server_ctime,server_mtime,server_path,file_size,parent_path,file_category,duration,image_orientation,face_info,fgid,file_sort_name) VALUES "
                + insertImage.toString();
    }

    /**
     * Appends one row for cloud_image_files, ending with "),". Text columns go through
     * sqlEscapeString, and a missing one becomes NULL. Numeric columns such as year or file_size
     * are appended unquoted. A missing numeric column prints the word "null", which SQLite reads
     * as NULL. fs_id and file_md5 go through String.valueOf, so a missing value is stored as the
     * text 'null', not as NULL. This is public and static, so other builders can reuse it, but it
     * depends on sFileSortNameConverter having been set.
     */
    public static void buildFileValue(StringBuilder insertImage, ContentValues values) {
        insertImage.append("(");
        insertImage.append(DatabaseUtils.sqlEscapeString(String.valueOf(values.get("fs_id")))).append(",");

        if (values.get("country") == null) {
            insertImage.append("NULL");
        } else {
            String country = (String) values.get("country");
            insertImage.append(DatabaseUtils.sqlEscapeString(country));
        }

        insertImage.append(",");
        if (values.get("province") == null) {
            insertImage.append("NULL");
        } else {
            String provinct = (String) values.get("province");
            insertImage.append(DatabaseUtils.sqlEscapeString(provinct));
        }
        insertImage.append(",");
        if (values.get("city") == null) {
            insertImage.append("NULL");
        } else {
            String city = (String) values.get("city");
            insertImage.append(DatabaseUtils.sqlEscapeString(city));
        }
        insertImage.append(",");
        if (values.get("district") == null) {
            insertImage.append("NULL");
        } else {
            String district = (String) values.get("district");
            insertImage.append(DatabaseUtils.sqlEscapeString(district));
        }
        insertImage.append(",");
        if (values.get("street") == null) {
            insertImage.append("NULL");
        } else {
            String street = (String) values.get("street");
            insertImage.append(DatabaseUtils.sqlEscapeString(street));
        }
        insertImage.append(",");
        if (values.get("formatted_address") == null) {
            insertImage.append("NULL");
        } else {
            String formattedAddress = (String) values.get("formatted_address");
            insertImage.append(DatabaseUtils.sqlEscapeString(formattedAddress));
        }
        insertImage.append(",");
        insertImage.append(values.get("year"));
        insertImage.append(",");
        insertImage.append(values.get("month"));
        insertImage.append(",");
        insertImage.append(values.get("day"));
        insertImage.append(",");
        insertImage.append(values.get("action_year"));
        insertImage.append(",");
        insertImage.append(values.get("action_month"));
        insertImage.append(",");
        insertImage.append(values.get("action_day"));
        insertImage.append(",");
        // action_type is escaped without a null check. The row is built on the assumption that
        // this column is present.
        insertImage.append(DatabaseUtils.sqlEscapeString((String) values.get("action_type")));
        insertImage.append(",");
        // The key is spelled "ctimte" in both the value lookup and the column list, so the two
        // must stay in step. A missing value is written as 0.
        if (values.get("ctimte") != null) {
            insertImage.append(values.get("ctimte"));
        } else {
            insertImage.append(0);
        }
        insertImage.append(",");
        insertImage.append(values.get("date_taken"));
        insertImage.append(",");
        // A missing latitude or longitude is stored as 0 rather than NULL. A query therefore
        // cannot tell "no location" apart from the coordinate 0.
        if (values.get("latitude") != null) {
            insertImage.append(values.get("latitude"));
        } else {
            insertImage.append(0);
        }
        insertImage.append(",");
        if (values.get("longitude") != null) {
            insertImage.append(values.get("longitude"));
        } else {
            insertImage.append(0);
        }
        insertImage.append(",");
        insertImage.append(values.get("image_width"));
        insertImage.append(",");
        insertImage.append(values.get("image_height"));
        insertImage.append(",");
        insertImage.append(values.get("client_ctime"));
        insertImage.append(",");
        insertImage.append(values.get("client_mtime"));
        insertImage.append(",");
        insertImage.append(DatabaseUtils.sqlEscapeString(String.valueOf(values.get("file_md5"))));
        insertImage.append(",");
        // A missing file name becomes the quoted text 'NULL', not SQL NULL. The same text is also
        // fed into the sort name below.
        String fileName = "NULL";
        if (values.get("file_name") != null) {
            fileName = (String) values.get("file_name");
        }
        insertImage.append(DatabaseUtils.sqlEscapeString(fileName));
        insertImage.append(",");
        insertImage.append(values.get("server_ctime"));
        insertImage.append(",");
        insertImage.append(values.get("server_mtime"));
        insertImage.append(",");
        if (values.get("server_path") == null) {
            insertImage.append("NULL");
        } else {
            String serverPath = (String) values.get("server_path");
            insertImage.append(DatabaseUtils.sqlEscapeString(serverPath));
        }
        insertImage.append(",");
        insertImage.append(values.get("file_size"));
        insertImage.append(",");
        if (values.get("parent_path") == null) {
            insertImage.append("NULL");
        } else {
            String parentPath = (String) values.get("parent_path");
            insertImage.append(DatabaseUtils.sqlEscapeString(parentPath));
        }
        insertImage.append(",");
        insertImage.append(values.get("file_category"));
        insertImage.append(",");
        insertImage.append(values.get("duration"));
        insertImage.append(",");
        if (values.get("image_orientation") == null) {
            insertImage.append("NULL");
        } else {
            String orientation = (String) values.get("image_orientation");
            insertImage.append(DatabaseUtils.sqlEscapeString(orientation));
        }
        insertImage.append(",");
        if (values.get("face_info") == null) {
            insertImage.append("NULL");
        } else {
            String faceInfo = (String) values.get("face_info");
            insertImage.append(DatabaseUtils.sqlEscapeString(faceInfo));
        }
        insertImage.append(",");
        if (values.get("fgid") == null) {
            insertImage.append("NULL");
        } else {
            String fgid = (String) values.get("fgid");
            insertImage.append(DatabaseUtils.sqlEscapeString(fgid));
        }
        insertImage.append(",");
        // Must stay the last value, matching file_sort_name at the end of the column list. Its
        // output is appended without further quoting.
        insertImage.append(sFileSortNameConverter.escapeSortName(fileName));
        insertImage.append("),");
    }

    /**
     * Builds one multi-row INSERT for local_media_files with 17 columns. The values in each row
     * must follow the column list exactly. An empty local_url or thumbnail_url is stored as NULL.
     * The other columns are read without a null check on the row, so a null ContentValues entry
     * still ends in a NullPointerException.
     */
    private String buildInsertLocalMediaFileStatement(ContentValues[] contentValues) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("INSERT INTO ");
        buffer.append("local_media_files");
        buffer.append(" (");
        buffer.append("local_url");
        buffer.append(",");
        buffer.append("file_category");
        buffer.append(",");
        buffer.append("backup_state");
        buffer.append(",");
        buffer.append("thumbnail_url");
        buffer.append(",");
        buffer.append("file_size");
        buffer.append(",");
        buffer.append("tag_id");
        buffer.append(",");
        buffer.append("suffix_name");
        buffer.append(",");
        buffer.append("image_width");
        buffer.append(",");
        buffer.append("image_height");
        buffer.append(",");
        buffer.append("date_taken");
        buffer.append(",");
        buffer.append("duration");
        buffer.append(",");
        buffer.append("day");
        buffer.append(",");
        buffer.append("month");
        buffer.append(",");
        buffer.append("year");
        buffer.append(",");
        buffer.append("client_ctime");
        buffer.append(",");
        buffer.append("file_name");
        buffer.append(",");
        buffer.append("is_optimal");
        buffer.append(")");
        buffer.append(" VALUES ");
        for (int i = 0; i < contentValues.length; i++) {
            buffer.append("(");
            if (contentValues[i] == null ||
                    TextUtils.isEmpty((String) contentValues[i].get("local_url"))) {
                buffer.append("NULL");
            } else {
                buffer.append(DatabaseUtils.sqlEscapeString((String) contentValues[i].get("local_url")));
            }
            buffer.append(",");
            buffer.append(contentValues[i].get("file_category"));
            buffer.append(",");
            buffer.append(contentValues[i].get("backup_state"));
            buffer.append(",");
            if (contentValues[i] == null ||
                    TextUtils.isEmpty((String) contentValues[i].get("thumbnail_url"))) {
                buffer.append("NULL");
            } else {
                buffer.append(DatabaseUtils.sqlEscapeString((String) contentValues[i].get("thumbnail_url")));
            }
            buffer.append(",");
            buffer.append(contentValues[i].get("file_size"));
            buffer.append(",");

            buffer.append(contentValues[i].get("tag_id"));
            buffer.append(",");
            // String.valueOf turns a missing suffix_name into the text 'null'. file_name below
            // behaves the same way.
            buffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(contentValues[i].get("suffix_name"))));
            buffer.append(",");
            buffer.append(contentValues[i].get("image_width"));
            buffer.append(",");
            buffer.append(contentValues[i].get("image_height"));
            buffer.append(",");
            buffer.append(contentValues[i].get("date_taken"));
            buffer.append(",");
            buffer.append(contentValues[i].get("duration"));
            buffer.append(",");
            buffer.append(contentValues[i].get("day"));
            buffer.append(",");
            buffer.append(contentValues[i].get("month"));
            buffer.append(",");
            buffer.append(contentValues[i].get("year"));
            buffer.append(",");
            buffer.append(contentValues[i].get("client_ctime"));
            buffer.append(",");
            buffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(contentValues[i].get("file_name"))));
            buffer.append(",");
            buffer.append(contentValues[i].get("is_optimal"));
            buffer.append(")");
            // A comma goes between rows only, so the last row ends the statement cleanly.
            if (i != contentValues.length - 1) {
                buffer.append(",");
            }
        }
        String sql = buffer.toString();
        Logger.d("CloudImageProvider", "【本地local】批量插入本地数据，第二步，插入数据 SQL " + sql);
        return sql;
    }

    /**
     * Builds one multi-row INSERT for local_media_similarity_files. A missing file_md5 or mgid is
     * stored as the text 'null'. is_optimal is appended unquoted.
     */
    private String buildInsertLocalSimilarityFileStatement(ContentValues[] contentValues) {
        StringBuilder buffer = new StringBuilder();
        buffer.append("INSERT INTO ");
        buffer.append("local_media_similarity_files");
        buffer.append(" (");
        buffer.append("file_md5");
        buffer.append(",");
        buffer.append("mgid");
        buffer.append(",");
        buffer.append("is_optimal");
        buffer.append(")");
        buffer.append(" VALUES ");
        for (int i = 0; i < contentValues.length; i++) {
            buffer.append("(");

            buffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(contentValues[i].get("file_md5"))));
            buffer.append(",");

            buffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(contentValues[i].get("mgid"))));
            buffer.append(",");
            buffer.append(contentValues[i].get("is_optimal"));
            buffer.append(")");
            if (i != contentValues.length - 1) {
                buffer.append(",");
            }
        }
        String sql = buffer.toString();
        Logger.d("CloudImageProvider", "【本地聚类】批量插入数据 SQL " + sql);
        return sql;
    }

    /**
     * Only the matched codes 6003, 6004 and 4200 change tag data, so only they notify the tags URI
     * for the account taken from this URI.
     */
    private void notifyImageTagsUri(Uri uri) {
        int match = mUriMatcher.match(uri);
        if (match == 6003 || match == 6004 || match == 4200) {
            String bduss = CloudImageContract.getBduss(uri);
            getContext().getContentResolver().notifyChange(CloudImageContract.Tags.getTagsUri(bduss), null, false);
        }
    }

    /**
     * Adds a trailing slash so that prefix matches on a path do not also catch sibling names. For
     * example, "/a" becomes "/a/", so it no longer matches "/ab". A null or empty path, or one
     * already ending in "/", is returned unchanged.
     */
    private String pathAppendSlash(String path) {
        if (!TextUtils.isEmpty(path) && !path.endsWith("/")) {
            return path + "/";
        }
        return path;
    }

    /**
     * Returns null when there is no enterprise id. The helper is created lazily, with
     * double-checked locking on GET_HELPER_LOCK, and only while an account bduss exists. The bduss
     * is read again inside the lock, because the account may have logged out between the two
     * checks. Once created, the helper is reused until close() is called.
     */
    @Override
    public com.baidu.netdisk.db.DatabaseHelper getOpenHelper() {
        String enterpriseId = CloudFileBaseEnterpriseHolder.getEnterprise().getEnterpriseId();
        if (TextUtils.isEmpty(enterpriseId)) {
            return null;
        }

        String bduss = AccountUtils.getInstance().getBduss();
        if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
            synchronized (GET_HELPER_LOCK) {
                bduss = AccountUtils.getInstance().getBduss();
                if (mOpenHelper == null && !TextUtils.isEmpty(bduss)) {
                    mOpenHelper = new CloudImageDatabaseHelper(getContext(), enterpriseId);
                }
            }
        }
        return mOpenHelper;
    }


    /**
     * Clears the helper so the next getOpenHelper() call builds a new one, for example for another
     * account.
     */
    private void close() {
        if (mOpenHelper == null) return;
        mOpenHelper.close();
        mOpenHelper = null;
    }

    /**
     * True only when the URI carries a non-empty bduss equal to the one currently logged in. This
     * keeps requests for a different account from touching this database.
     */
    private boolean checkBduss(String uidQuery) {
        return !TextUtils.isEmpty(uidQuery) && uidQuery.equals(AccountUtils.getInstance().getBduss());
    }

    /**
     * For the listed match codes, a write that sets file_name also gets a fresh file_sort_name.
     * This keeps the two columns consistent on insert and update. Other codes, or values without
     * file_name, are left as they are.
     */
    private void updateContentValueAddSortName(int match, ContentValues values) {
        switch (match) {
            case 7500:
            case 4200:
            case 4300:
            case 4301:
            case 4305:
            case 7502:
            case 7507:
                if (values != null && values.containsKey("file_name")) {
                    String name = String.valueOf(values.get("file_name"));
                    values.put("file_sort_name", new SortNameHelper().toSortName(name));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Notifies observers of the current account's file URI. The last argument, false, means no
     * sync is requested.
     */
    private void notifyCloudImageUri() {
        String bduss = AccountUtils.getInstance().getBduss();
        Uri uri = CloudImageContract.CloudImageUris.getFilesUri(bduss)
                .buildUpon().build();
        getContext().getContentResolver().notifyChange(uri, null, false);
    }

    /**
     * Rebuilds dstTable as a snapshot of at most 500 rows from sourceTable, in album sort order. A
     * transaction is begun only if none is already open, and in that case it is also ended here. A
     * caller's own transaction is left for the caller to finish. The method needs a non-null open
     * helper and always returns null.
     */
    private Uri mergeDataIntoAlbumCache(SQLiteDatabase db, String sourceTable, String dstTable) {
        final com.baidu.netdisk.db.DatabaseHelper databaseHelper = getOpenHelper();
        boolean started = true;
        try {
            // started is true when a caller already holds a transaction. In that case this method
            // must neither begin a transaction nor end one.
            started = db.inTransaction();
            if (!started) {
                if (databaseHelper.shouldUseNonExclusiveTransaction(db)) {
                    db.beginTransactionNonExclusive();
                } else {
                    db.beginTransaction();
                }
            }

            StringBuilder realSql;

            // The table is cleared first, so the insert below replaces the rows instead of adding
            // to them. If the insert fails, the rollback brings the old rows back.
            realSql = new StringBuilder("DELETE FROM ");
            realSql.append(dstTable);
            db.execSQL(realSql.toString());

            realSql = new StringBuilder("INSERT INTO ");
            realSql.append(dstTable);
            realSql.append(" (");
            realSql.append("date_taken,");
            realSql.append("fs_id,");
            realSql.append("country,");
            realSql.append("province,");
            realSql.append("city,");
            realSql.append("district,");
            realSql.append("street,");
            realSql.append("year,");
            realSql.append("month,");
            realSql.append("day,");
            realSql.append("latitude,");
            realSql.append("longitude,");
            realSql.append("client_ctime,");
            realSql.append("client_mtime,");
            realSql.append("file_md5,");
            realSql.append("state,");
            realSql.append("file_name,");

            realSql.append("server_ctime,");
            realSql.append("server_mtime,");
            realSql.append("server_path,");
            realSql.append("file_size,");
            realSql.append("file_category,");
            realSql.append("image_width,");
            realSql.append("image_height,");

            realSql.append("parent_path,");
            realSql.append("duration,");

            realSql.append("local_url,");
            realSql.append("backup_state,");
            realSql.append("thumbnail_url,");
            realSql.append("suffix_name,");
            realSql.append("tag_id");
            realSql.append(")");
            realSql.append(" ");

            // The SELECT columns must match the INSERT columns above in both order and count.
            realSql.append("SELECT ");
            realSql.append("date_taken,");
            realSql.append("fs_id,");
            realSql.append("country,");
            realSql.append("province,");
            realSql.append("city,");
            realSql.append("district,");
            realSql.append("street,");
            realSql.append("year,");
            realSql.append("month,");
            realSql.append("day,");
            realSql.append("latitude,");
            realSql.append("longitude,");
            realSql.append("client_ctime,");
            realSql.append("client_mtime,");
            realSql.append("file_md5,");
            realSql.append("state,");
            realSql.append("file_name,");

            realSql.append("server_ctime,");
            realSql.append("server_mtime,");
            realSql.append("server_path,");
            realSql.append("file_size,");
            realSql.append("file_category,");
            realSql.append("image_width,");
            realSql.append("image_height,");

            realSql.append("parent_path,");
            realSql.append("duration,");
            realSql.append("local_url,");
            realSql.append("backup_state,");
            realSql.append("thumbnail_url,");
            realSql.append("suffix_name,");
            realSql.append("tag_id");

            realSql.append(" ");
            realSql.append("FROM ");
            realSql.append(sourceTable);
            realSql.append(" ORDER BY ");
            realSql.append(getAlbumSortOrder());
            realSql.append(" LIMIT ");
            realSql.append(500);
            realSql.append(" OFFSET ");
            realSql.append(0);
            db.execSQL(realSql.toString());
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // the transaction is rolled back when it ends unsuccessful
        } finally {
            if (!started) {
                db.endTransaction();
            }
        }
        return null;
    }

    /**
     * The argument is used as a table name. For each day, the query lists the cities of each
     * country whose photo count is beaten by at most two other cities on that day, which gives
     * roughly the top three. Ties can let more cities through. For example, with day counts of 5,
     * 4, 4 and 1, the 1 is beaten by three cities, so it is dropped.
     */
    private String generateQueryLocationInfoSql(String province) {
        String aSql = " (SELECT year, month, day, country, city, "
                + " COUNT(city) AS countcity "
                + "FROM " + province + " WHERE "
                + "year IS NOT NULL "
                + " AND month IS NOT NULL "
                + " AND day IS NOT NULL "
                + " GROUP BY year, month, day, country, city) AS a ";

        String bSql = " (SELECT year, month, day, country, city, "
                + " COUNT(city) AS countcity "
                + "FROM " + province + " WHERE "
                + "year IS NOT NULL "
                + " AND month IS NOT NULL "
                + " AND day IS NOT NULL "
                + " GROUP BY year, month, day, country, city) AS b ";

        String operatorSql = "(SELECT COUNT(*) FROM" + bSql + " WHERE "
                + "a.countcity < b.countcity AND "
                + " a.year=b.year"
                + " and a.month=b.month"
                + " and a.day=b.day)";

        String resultSql = "SELECT year, month, day, country, "
                + "GROUP_CONCAT(city), "
                + "countcity  FROM(" + aSql
                + " ) WHERE countcity > 0 AND " + operatorSql + "<=2 GROUP BY "
                + "year, month, day, country"
                + " ORDER BY year, month, day";
        Logger.e("CloudImageProvider", "generateQueryLocationInfoSql sql = "+resultSql);
        return resultSql;
    }

    /**
     * Picks the table or view to read from using three required integer query parameters. If any
     * of them is missing or not a number, Integer.parseInt throws. A fragment type of 1 selects
     * the "selected" family of tables. A cache type of 1 uses the cache table, and any other value
     * uses a filter view.
     */
    private String getAlbumQueryTable(Uri uri) {
        String queryParameterFragmentType = uri.getQueryParameter("query_fragment_type");
        int fragmentType = Integer.parseInt(queryParameterFragmentType);
        Logger.d("album_tag", "查询数据，当前页面 : " + fragmentType);

        String queryParameterCacheType = uri.getQueryParameter("query_cache_type");
        int cacheType = Integer.parseInt(queryParameterCacheType);
        Logger.d("album_tag", "查询数据，当前缓存模式 : " + cacheType);

        String queryParameterViewFilterType = uri.getQueryParameter("view_filter_type");
        int viewFilterType = Integer.parseInt(queryParameterViewFilterType);

        String cacheTable;
        if (fragmentType == 1) {
            if (cacheType == 1) {
                cacheTable = "cloud_album_selected_files_cache";
            } else {
                cacheTable = getAlbumSelectedFilterView(viewFilterType);
            }
        } else {
            if (cacheType == 1) {
                cacheTable = "cloud_album_files_cache";
            } else {
                cacheTable = getAlbumFilterView(viewFilterType);
            }
        }

        Logger.d("album_tag", "查询数据，命中的表 : " + cacheTable);
        return cacheTable;
    }

    /**
     * Returns an empty selection for view filter types that are not listed, including 2, which
     * means no filtering. Rows with an empty fs_id are local-only. Types 3 and 4 keep all cloud
     * rows plus the local rows of one category.
     */
    private String getAlbumQuerySelection(Uri uri) {
        String queryParameterCacheType = uri.getQueryParameter("query_cache_type");
        // parsed only to reject a malformed cache type
        Integer.parseInt(queryParameterCacheType);

        String queryParameterViewFilterType = uri.getQueryParameter("view_filter_type");
        int viewFilterType = Integer.parseInt(queryParameterViewFilterType);

        String queryParameterFragmentType = uri.getQueryParameter("query_fragment_type");
        int fragmentType = Integer.parseInt(queryParameterFragmentType);

        String realSelection = "";
        switch (viewFilterType) {
            case 1:
                if (fragmentType == 3) {
                    // Only fragment type 3 limits the cloud rows to server paths under this
                    // prefix, excluding paths that contain the other marker.
                    realSelection = "(fs_id != '' AND server_path not like '%小飞机%' AND server_path like '/来自：%')";
                } else {
                    realSelection = "fs_id != '' ";
                }
                break;
            case 3:
                realSelection = "fs_id != '' " + " OR " + "(fs_id = '' AND file_category = 3)";
                break;
            case 4:
                realSelection = "fs_id != '' " + " OR " + "(fs_id = '' AND file_category = 1)";
                break;
            case 5:
                realSelection = "fs_id != '' AND file_category = 3";
                break;
            case 6:
                realSelection = "fs_id != '' AND file_category = 1";
                break;
            default:
                break;
        }
        return realSelection;
    }

    /**
     * 拼接本地数据的删除Sql语句
     */
    private String buildDeleteLocalTableSelection(int mediaType) {
        String select = "";
        switch (mediaType) {
            case 2:
                select = " WHERE file_category = 3";
                break;
            case 3:
                select = " WHERE file_category = 1";
                break;
            default:
                break;
        }
        return select;
    }

    /**
     * Unknown filter types fall back to the unfiltered view, the same as type 1.
     */
    private String getAlbumFilterView(int viewFilterType) {
        String cacheTable = "";
        switch (viewFilterType) {
            case 1:
                cacheTable = "album_all_filter";
                break;
            case 2:
                cacheTable = "album_local_media_filter";
                break;
            case 3:
                cacheTable = "album_local_image_filter";
                break;
            case 4:
                cacheTable = "album_local_video_filter";
                break;
            default:
                cacheTable = "album_all_filter";
                break;
        }
        return cacheTable;
    }

    private String getAlbumLocalSortOrder() {
        return "date_taken DESC ,  CASE WHEN date_taken = 0  THEN client_ctime END DESC";//拍摄时间为0时按客户端创建时间排序
    }

    private String getAlbumSelectedFilterView(int viewFilterType) {
        String cacheTable = "";
        switch (viewFilterType) {
            case 1:
                cacheTable = "album_selected_filter";
                break;
            case 2:
                cacheTable = "album_selected_local_media_filter";
                break;
            case 3:
                cacheTable = "album_selected_local_image_filter";
                break;
            case 4:
                cacheTable = "album_selected_local_video_filter";
                break;
            default:
                cacheTable = "album_selected_filter";
                break;
        }
        return cacheTable;
    }

    /**
     * Sorted by calendar day first, then by capture time within that day. mergeDataIntoAlbumCache
     * uses this order to pick its 500 rows.
     */
    private String getAlbumSortOrder() {
        return "year DESC"
                + ", month DESC"
                + ", day DESC"
                + ", date_taken DESC";
    }

    private String getAlbumSummeryActionGroupOrder() {
        return "action_year"
                + ",action_month"
                + ",action_day"
                + ",action_type";
    }

    private String getAlbumSummeryDayGroupOrder() {
        return "year"
                + ",month"
                + ",day";
    }

    private String getAlbumSummeryMonthGroupOrder() {
        return "year"
                + ",month";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

}
