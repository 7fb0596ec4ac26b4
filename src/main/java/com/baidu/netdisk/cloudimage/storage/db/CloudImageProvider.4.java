package com.baidu.netdisk.cloudimage.storage.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import com.baidu.netdisk.base.utils.FileType;
import com.baidu.netdisk.cloudfile.storage.db.SortNameHelper;
import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.SelectionBuilder2;
import com.baidu.netdisk.kernel.KernelLog;
import com.baidu.netdisk.utils.SqlUtils;

import java.util.ArrayList;

public class CloudImageProvider extends BaseContentProvider {

    private UriMatcher mUriMatcher;
    
    private Cursor queryVideoRecentByFsid(SQLiteDatabase db, Uri uri, ContentResolver cr,
            int limit) {
        StringBuilder sb = new StringBuilder();

        sb.append("select ");
        sb.append("cloud_image_video_recent_table._id");
        sb.append(",");
        sb.append("cloud_image_video_recent_table.fs_id");
        sb.append(",");
        sb.append("cloud_image_files.file_name");
        sb.append(",");
        sb.append("cloud_image_video_recent_table.record");
        sb.append(",");
        sb.append("cloud_image_files.file_md5");
        sb.append(",");
        sb.append("cloud_image_files.server_path");
        sb.append(",");
        sb.append("cloud_image_files.parent_path");
        sb.append(",");
        sb.append("cloud_image_files.file_size");
        sb.append(",");
        sb.append("cloud_image_files.server_mtime");
        sb.append(",");
        sb.append("cloud_image_files.server_ctime");
        sb.append(",");
        sb.append("cloud_image_files.duration");
        sb.append(" from ");

        sb.append("cloud_image_video_recent_table");
        sb.append(" inner join ");
        sb.append("cloud_image_files");

        sb.append(" on (cloud_image_video_recent_table.fs_id = cloud_image_files.fs_id)");

        sb.append(" where ");

        sb.append(FileType.getFileSelection("server_path",
                FileType.VIDEO_SUFFIX));

        sb.append(" order by ");

        // Rows come in ascending _id order, and the limit keeps the first limit rows of that
        // order.
        sb.append("cloud_image_video_recent_table._id ASC");

        sb.append(" limit "+limit);

        Cursor cursor = db.rawQuery(sb.toString(), null);

        // The notification uri is the caller's uri, so changes notified on that uri make this
        // cursor re-query.
        if (cursor != null) {
            cursor.setNotificationUri(cr, uri);
        }

        return cursor;
    }

    private String buildTagQuery(String parentPath) {
        // 按 tag_id 分组，统计每个标签的照片数和最大拍摄时间，parentPath 不为空时只统计该目录下的照片
        StringBuilder tagPathCount = new StringBuilder();
        tagPathCount.append("(").append("(SELECT ")
                .append("tag_id").append(",")
                .append("fs_id").append(",")
                .append("max(").append("date_taken").append(")")
                .append(" AS ").append("date_taken").append(",")
                .append("count(").append("fs_id").append(")")
                .append(" AS ").append("count")
                .append(" FROM ").append("image_tag_table");
        // With no parent path, every tag row is counted. Otherwise only rows whose parent_path
        // matches the LIKE value are counted.
        if (!TextUtils.isEmpty(parentPath)){
            tagPathCount.append(" WHERE ")
                    .append("parent_path")
                    .append(" LIKE ")
                    .append(SqlUtils.buildLikeValue(parentPath, "%"));
        }
        tagPathCount.append(" GROUP BY ")
                .append("tag_id").append(")")
                .append(" AS tag_group)");

        // 对象标签查询语句：关联 image_filter 取路径，关联 tags_config_table 取标签信息
        StringBuilder image_tag_query = new StringBuilder();
        image_tag_query.append("(SELECT ").append("tags_config_table._id") .append(",")
                .append("tag_group.").append("tag_id").append(",")
                .append("tag_group.").append("fs_id").append(",")
                .append("server_path").append(",")
                .append("tag_name").append(",")
                .append("is_show").append(",")
                .append("count")
                .append(" FROM ").append(tagPathCount).append(" ")
                .append(" INNER JOIN ").append("image_filter").append(" ON ")
                .append("tag_group.").append("fs_id").append("=")
                .append("image_filter.fs_id").append(" AND ").append("image_filter.fs_id").append(">0")
                .append(" LEFT JOIN ").append("tags_config_table").append(" ON ")
                .append("tag_group.").append("tag_id").append("=").append("tags_config_table.tag_id")
                .append(")");


        return image_tag_query.toString();
    }


    private Cursor buildSearchTagCursor(SQLiteDatabase db, String tag_name) {
        // Results from four sources are stacked into one cursor in a fixed order: people, then
        // Chinese cities, then other countries, then object tags.
        ArrayList<Cursor> cursorArray = new ArrayList<Cursor>();

        // 定义固定的列头字段
        String[] columnHead = {"_id", "tag_id", "name", "cover_url", "extra", "tag_type"};

        // 搜索人物的
        String tbPerson = "person_table";
        String[] columnsPerson = {"_id", "person_id", "person_name", "cover_url", "relation", String.valueOf(1)};
        // 对齐列头和人物搜索的结果
        columnsPerson = SqlUtils.aliasColumns(columnsPerson, columnHead);
        String selection_person = "person_name" + " LIKE " + SqlUtils.buildLikeValue(tag_name, "%");
        Cursor cursorPerson = db.query(tbPerson, columnsPerson,
                selection_person, null, null, null, null);
        // Empty cursors are closed right away and left out of the merge. Only cursors with rows
        // are handed to the caller, who then owns them.
        if (cursorPerson.getCount() > 0){
            cursorArray.add(cursorPerson);
        } else {
            cursorPerson.close();
        }


        // 遍历城市

        String[] columnsCity = {"0","0","city","NULL", "province", String.valueOf(2)};
        columnsCity = SqlUtils.aliasColumns(columnsCity, columnHead);
        // City matches are restricted to country '中国', while country matches below exclude it. So
        // a Chinese place appears only as a city, and a foreign one only as a country. DISTINCT
        // yields one row per province and city pair.
        String cityQuerySelection = "(SELECT DISTINCT province,city FROM image_filter WHERE country=\'中国\' AND city LIKE " + SqlUtils.buildLikeValue(tag_name,"%") + ")";
        String selection_city = "SELECT " + TextUtils.join(",", columnsCity) + " FROM " + cityQuerySelection;
        Cursor cursorCity = db.rawQuery(selection_city, null);
        if (cursorCity.getCount() > 0){
            cursorArray.add(cursorCity);
        } else {
            cursorCity.close();
        }

        // 遍历国家
        String[] columnsCountry = {"0","0","country","NULL", "NULL", String.valueOf(3)};
        columnsCountry = SqlUtils.aliasColumns(columnsCountry, columnHead);
        String countryQuerySelection = "(SELECT DISTINCT country FROM image_filter WHERE country<>'中国' AND country LIKE " + SqlUtils.buildLikeValue(tag_name, "%") + ")";

        String selection_country = "SELECT " + TextUtils.join(",", columnsCountry) + " FROM " + countryQuerySelection;
        Cursor cursorCountry = db.rawQuery(selection_country,null);
        if (cursorCountry.getCount() > 0){
            cursorArray.add(cursorCountry);
        } else {
            cursorCountry.close();
        }

        // 遍历对象标签
        String[] columnsTags = {"_id","tag_id", "tag_name","NULL","NULL", String.valueOf(4)};
        columnsTags = SqlUtils.aliasColumns(columnsTags, columnHead);
        // Only tags used by at least one row of image_tag_table are offered.
        String tagQuerySelection = "SELECT " + TextUtils.join(",",columnsTags) + " FROM " + "tags_config_table" + " WHERE " + "tag_name" + " LIKE " + SqlUtils.buildLikeValue(tag_name,"%") + " AND " + "tag_id" + " IN (SELECT DISTINCT " + "tag_id" + " FROM " + "image_tag_table" + ")";
        Cursor cursorTag = db.rawQuery(tagQuerySelection,null);
        if (cursorTag.getCount() > 0){
            cursorArray.add(cursorTag);
        } else {
            cursorTag.close();
        }

        // When nothing matches, an empty MatrixCursor with the same column names is returned, so
        // callers can read columns without a null check.
        if (cursorArray.size() > 0){
            return new MergeCursor(cursorArray.toArray(new Cursor[cursorArray.size()]));
        } else {
            return new MatrixCursor(columnHead);
        }

    }

    @Override
    public Uri onInsert(Uri uri, ContentValues values) {

        DatabaseHelper helper = getOpenHelper();

        String bduss = CloudImageContract.getBduss(uri);
        // A missing helper or a rejected bduss yields an id uri of -1 instead of an exception.
        if (helper == null || !checkBduss(bduss)) {
            return ContentUris.withAppendedId(uri, -1);
        }

        // For inserts, the uri's route decides the table. An unknown route throws
        // UnsupportedOperationException, not a silent no-op.
        boolean isOnConflictIgnore = false;

        SQLiteDatabase db = helper.getWritableDatabase();
        long result =0;
        final int match = mUriMatcher.match(uri);
        switch (match) {
            case 4200:
            case 7500: {
                // 带 on_conflict_ignore 参数时忽略冲突，否则替换已有记录
                isOnConflictIgnore = !TextUtils.isEmpty(uri.getQueryParameter("on_conflict_ignore"));

                final String file_name;
                // A missing file_name is replaced by the literal text "NULL" only for computing
                // file_sort_name. The stored file_name value itself is left absent.
                Object object = values.get("file_name");
                if (object != null) {
                    file_name = (String)object;
                } else {
                    file_name = "NULL";
                }

                SortNameHelper sortNameHelper = new SortNameHelper();
                values.put("file_sort_name", sortNameHelper.toSortName(file_name));

                // With CONFLICT_IGNORE, an insert that hits a constraint returns -1 and leaves the
                // existing row as is. With CONFLICT_REPLACE, the old row is deleted and a new row
                // id is returned.
                if (isOnConflictIgnore) {
                    result = db.insertWithOnConflict("cloud_image_files", null,
                            values, SQLiteDatabase.CONFLICT_IGNORE);
                }else {
                    result = db.insertWithOnConflict("cloud_image_files", null,
                            values, SQLiteDatabase.CONFLICT_REPLACE);
                }

                // Both the route's own uri and the read-only files uri are notified, even when an
                // ignored insert wrote nothing. The returned id uri then carries -1.
                onInsertNotify(uri, values);
                KernelLog.d("album_tag","发送插入消息通知 ："+uri);
                getContext().getContentResolver().notifyChange(CloudImageContract.readOnlyFilesUri, null, false);
                    return CloudImageContract.IdUris.getIdUri(result);
            }
            case 5200: {
                StringBuilder sb = new StringBuilder();
                // This starts as true so that if inTransaction() itself throws, the finally block
                // does not end a transaction this method never began.
                boolean inTransaction = true;
                // The copy is done as a delete followed by a full reinsert, so both steps share
                // one transaction. If the INSERT fails, the DELETE is rolled back too, and the
                // cache keeps its old rows instead of being left empty.
                try {
                    inTransaction = db.inTransaction();
                    // A transaction is opened only when the caller has none. Inside an outer
                    // transaction, the caller decides whether to commit.
                    if (!inTransaction) {
                        // Under WAL the non-exclusive form lets other connections keep reading the
                        // old cache while it is rewritten. Without WAL, a plain exclusive
                        // transaction is used.
                        if (helper.isWalEnabled(db)) {
                            db.beginTransactionNonExclusive();
                        } else {
                            db.beginTransaction();
                        }
                    }
                    db.execSQL("DELETE FROM cloud_image_files_cache");

                    sb.append("INSERT INTO ").append("cloud_image_files_cache").append(" (");
                    sb.append("date_taken").append(",");
                    sb.append("fs_id").append(",");
                    sb.append("country").append(",");
                    sb.append("province").append(",");
                    sb.append("city").append(",");
                    sb.append("district").append(",");
                    sb.append("street").append(",");
                    sb.append("year").append(",");
                    sb.append("month").append(",");
                    sb.append("day").append(",");
                    sb.append("latitude").append(",");
                    sb.append("longitude").append(",");
                    sb.append("client_ctime").append(",");
                    sb.append("client_mtime").append(",");
                    sb.append("file_md5").append(",");
                    sb.append("state").append(",");
                    sb.append("file_name").append(",");
                    sb.append("server_ctime").append(",");
                    sb.append("server_mtime").append(",");
                    sb.append("server_path").append(",");
                    sb.append("file_size").append(") ");
                    sb.append("SELECT ");
                    sb.append("date_taken").append(",");
                    sb.append("fs_id").append(",");
                    sb.append("country").append(",");
                    sb.append("province").append(",");
                    sb.append("city").append(",");
                    sb.append("district").append(",");
                    sb.append("street").append(",");
                    sb.append("year").append(",");
                    sb.append("month").append(",");
                    sb.append("day").append(",");
                    sb.append("latitude").append(",");
                    sb.append("longitude").append(",");
                    sb.append("client_ctime").append(",");
                    sb.append("client_mtime").append(",");
                    sb.append("file_md5").append(",");
                    sb.append("state").append(",");
                    sb.append("file_name").append(",");
                    sb.append("server_ctime").append(",");
                    sb.append("server_mtime").append(",");
                    sb.append("server_path").append(",");
                    sb.append("file_size").append(" ");
                    sb.append("FROM ");
                    sb.append("image_filter").append(" ");
                    // The cache holds at most the 500 newest rows of image_filter by date_taken.
                    // Offset 0 means it always starts from the newest row.
                    sb.append("ORDER BY ").append("date_taken").append(" DESC ");
                    sb.append("LIMIT ").append(500).append(" ");
                    sb.append("OFFSET ").append(0);
                    db.execSQL(sb.toString());
                    db.setTransactionSuccessful();
                }catch (Exception e){
                    return null;
                }
                finally {
                    // 只结束本方法开启的事务
                    if (!inTransaction) {
                        db.endTransaction();
                    }
                }
                return null;
            }
            case 9103: {
                ((CloudImageDatabaseHelper) helper).rebuildAlbumCache(db);
                return uri;
            }
            case 5201 :{
                // Each local media filter source is merged into its own album cache. The two calls
                // are independent and run outside any transaction opened here.
                mergeDataIntoAlbumCache(db, "album_local_media_filter", "cloud_album_files_cache");
                mergeDataIntoAlbumCache(db, "album_selected_local_media_filter", "cloud_album_selected_files_cache");
                return null;
            }
            case 7200: {
                // insertOrThrow throws on failure instead of returning -1. So the result checks
                // below only separate row id 0 from positive ids, and the exception passes to the
                // caller.
                result = db.insertOrThrow("cloud_image_search", null, values);
                if (result > 0) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case 6025: {
                result = db.insertOrThrow("image_poi", null, values);
                if (result >= 0) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case 9005: {
                // No change notification is sent for this table, so observers are not woken for
                // these rows.
                result = db.insertOrThrow("ready_upload_similarity_files", null, values);
                return uri;
            }
            case 8000: {
                result = db.insertOrThrow("story_table", null, values);
                KernelLog.d("StoryDB", "插入故事，新插入数据为第 : " + result + "行");
                if(result > 0){
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case 8001: {
                result = db.insertOrThrow("story_photo_table", null, values);
                KernelLog.d("StoryDB", "插入照片，新插入数据为第 : " + result + "行");
                if(result > 0){
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case 6000:{
                try {
                    // Only person inserts catch the failure. It is recorded as a
                    // "person_insert_error" statistic and the uri is still returned, so the caller
                    // cannot see that the insert failed.
                    result = db.insertOrThrow("person_table", null, values);
                    if(result >= 0) {
                        onInsertNotify(uri, values);
                    }
                }
                catch (Exception e){
                    CommonDBStatisticsProvider.getStatistics().recordError("person_insert_error",e.toString());
                }
                return uri;
            }
            case 6001:{
                result = db.insertOrThrow("image_person_table", null, values);
                if(result >= 0) {
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            case 6003:{
                result = db.insertOrThrow("tags_config_table", null, values);
                if(result >= 0)
                    onInsertNotify(uri,values);
                return uri;
            }
            case 6004:{
                result = db.insertOrThrow("image_tag_table", null, values);
                if (result >= 0){
                    onInsertNotify(uri, values);
                }
                return uri;
            }
            default: {
                KernelLog.d("CloudImageProvider", "Unknown uri: " + uri);
                throw new UnsupportedOperationException("Unknown uri: "
                        + uri);
            }
        }

    }

    /**
     * An empty or null args string leaves the selection unchanged. Otherwise the two conditions
     * are joined with AND.
     */
    private String appendSelection(String selection, String args) {
        if (!TextUtils.isEmpty(args)) {
            return selection + " AND " + args;
        }
        return selection;
    }

    @Override
    public int onDelete( Uri uri, String selection, String[] selectionArgs) {

        DatabaseHelper helper = getOpenHelper();

        String bduss = CloudImageContract.getBduss(uri);
        // The same check returns -1 rows, which callers must not treat as a row count.
        if (helper == null || !checkBduss(bduss)) {
            return -1;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        final int match = mUriMatcher.match(uri);
        int deleteRows = 0;
        // Clearing the album cache leaves deleteRows at 0, so no delete notification is sent for
        // this route.
        if (match == 9103) {
            ((CloudImageDatabaseHelper) helper).clearAlbumCache(db);
        } else if (match == 9005) {
            SelectionBuilder2 builder = new SelectionBuilder2();
            builder.table("ready_upload_similarity_files");
            // This table is deleted from directly by the caller's selection. It is not routed
            // through buildEditSelection.
            deleteRows = builder.where(selection, selectionArgs).delete(db);
            KernelLog.d("CloudImageProvider", "【删除已上报的聚类数据】 num " + deleteRows);
        }else {
            SelectionBuilder2 builder = buildEditSelection(uri, match);
            deleteRows = builder.where(selection, selectionArgs).delete(db);
            if (match == 9000) {
                KernelLog.d("album_tag", "步骤1：【触发删除本地表数据】，共 : " + deleteRows + " 行");
                KernelLog.d("album_tag","uri : " + uri + " match : "+match );
                // Only the first selection argument is logged. It is null when no arguments were
                // given.
                KernelLog.d("album_tag","selection : " + selection + " args : " + (selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : null));
                // Local media deletions notify the cloud image uri only when rows were removed and
                // the caller did not pass is_notify=false. The parameter defaults to true.
                if (deleteRows > 0 && uri.getBooleanQueryParameter("is_notify", true)){
                    notifyCloudImageUri();
                }
            }

        }
        // Extra uris are notified only on a real deletion. 7201 also wakes the read-only files
        // uri, and 5203 wakes the recent media uri built with 9 and the same bduss.
        if (deleteRows > 0) {
            onDeleteNotify(uri);
            if(match == 7201){
                getContext().getContentResolver().notifyChange(CloudImageContract.readOnlyFilesUri, null, false);
            }else if(match == 5203){
                getContext().getContentResolver().notifyChange(CloudImageContract.RecentMedia.getRecentMediaUri(9, bduss), null, false);
            }
        }
        return deleteRows;

    }

    /**
     * This builds the table and fixed conditions for reads from the route. The caller's own
     * selection is added later. An unknown route throws.
     */
    private SelectionBuilder2 buildQuerySelection(Uri uri, int match) {
        SelectionBuilder2  builder = new SelectionBuilder2();
        switch (match) {
            case 4200:
            case 7201: {
                builder.table("image_filter");
                break;
            }
            case 7500: {

                builder.table("cloud_image_files");
                break;
            }
            case 7501: {
                String path = CloudImageContract.IdUris.getServerPath(uri);
                // The path is passed through pathAppendSlash before the LIKE match on server_path.
                path = pathAppendSlash(path);
                builder.table("cloud_image_files")
                        .where("server_path" + " LIKE " + SqlUtils.buildLikeValue(path, "%"));
                break;
            }
            case 5200: {
                builder.table("cloud_image_files_cache");
                break;
            }
            case 4125: {
                String path = CloudImageContract.CloudImageUris.getStringSegment3C(uri);
                path = pathAppendSlash(path);
                builder.table("image_filter")
                        .where("server_path" + " LIKE " + SqlUtils.buildLikeValue(path, "%"));
                break;
            }
            case 4101: {
                // The date and place routes read their values from fixed uri segments, 3, 6, 9, 12
                // and 15. Each deeper route adds one more equality condition to those of the route
                // above it.
                int year = CloudImageContract.CloudImageUris.getIntSegment3(uri);
                builder.table("image_filter")
                        .where("year" + "=?", String.valueOf(year));
                break;
            }
            case 4102: {
                int year = CloudImageContract.CloudImageUris.getIntSegment3(uri);
                int month = CloudImageContract.CloudImageUris.getIntSegment6(uri);
                builder.table("image_filter")
                        .where("year" + "=?", String.valueOf(year))
                        .where("month" + "=?", String.valueOf(month));
                break;
            }
            case 4103: {
                int year = CloudImageContract.CloudImageUris.getIntSegment3(uri);
                int month = CloudImageContract.CloudImageUris.getIntSegment6(uri);
                int day = CloudImageContract.CloudImageUris.getIntSegment9(uri);
                builder.table("image_filter")
                        .where("year" + "=?", String.valueOf(year))
                        .where("month" + "=?", String.valueOf(month))
                        .where("day" + "=?", String.valueOf(day));
                break;
            }
            case 4104: {
                String country = CloudImageContract.CloudImageUris.getStringSegment3(uri);
                builder.table("image_filter")
                        .where("country" + "=?", country);
                break;
            }
            case 4105: {
                String country = CloudImageContract.CloudImageUris.getStringSegment3(uri);
                String province = CloudImageContract.CloudImageUris.getStringSegment6(uri);
                builder.table("image_filter")
                        .where("country" + "=?", country)
                        .where("province" + "=?", province);
                break;
            }
            case 4106: {
                String country = CloudImageContract.CloudImageUris.getStringSegment3(uri);
                String province = CloudImageContract.CloudImageUris.getStringSegment6(uri);
                String city = CloudImageContract.CloudImageUris.getStringSegment9(uri);
                builder.table("image_filter")
                        .where("country" + "=?", country)
                        .where("province" + "=?", province)
                        .where("city" + "=?", city);
                break;
            }
            case 4107: {
                String country = CloudImageContract.CloudImageUris.getStringSegment3(uri);
                String province = CloudImageContract.CloudImageUris.getStringSegment6(uri);
                String city = CloudImageContract.CloudImageUris.getStringSegment9(uri);
                String district = CloudImageContract.CloudImageUris.getStringSegment12(uri);
                builder.table("image_filter")
                        .where("country" + "=?", country)
                        .where("province" + "=?", province)
                        .where("city" + "=?", city)
                        .where("district" + "=?", district);
                break;
            }
            case 4108: {
                String country = CloudImageContract.CloudImageUris.getStringSegment3(uri);
                String province = CloudImageContract.CloudImageUris.getStringSegment6(uri);
                String city = CloudImageContract.CloudImageUris.getStringSegment9(uri);
                String district = CloudImageContract.CloudImageUris.getStringSegment12(uri);
                String street = CloudImageContract.CloudImageUris.getStringSegment15(uri);
                builder.table("image_filter")
                        .where("country" + "=?", country)
                        .where("province" + "=?", province)
                        .where("city" + "=?", city)
                        .where("district" + "=?", district)
                        .where("street" + "=?", street);
                break;
            }
            case 7200: {
                builder.table("cloud_image_search");
                break;
            }
            case 6025: {
                builder.table("image_poi");
                break;
            }
            case 8004 :{
                builder.table("story_photo_table");
                break;
            }
            case 6000:{
                builder.table("person_table");
                break;
            }
            case 6001: {
                builder.table("image_person_table");
                break;
            }
            case 6003: {
                builder.table("tags_config_table");
                break;
            }
            case 6004: {
                builder.table("image_tag_table");
                break;
            }
            default: {
                KernelLog.d("CloudImageProvider", "Unknown uri: " + uri);
                throw new UnsupportedOperationException("Unknown uri: "
                        + uri);
            }

        }
        return builder;
    }

    /**
     * Delete and update routes map to their tables here. Several routes share cloud_image_files,
     * and an unknown route throws.
     */
    private SelectionBuilder2 buildEditSelection(Uri uri, int match) {
        SelectionBuilder2 builder = new SelectionBuilder2();
        switch (match) {
            case 7500:
            case 4300:
            case 4200:
            case 4305:
            case 4301:
                builder.table("cloud_image_files");
                break;
            case 5203: {
                builder.table("cloud_image_video_recent_table");
                KernelLog.d("VideoRecentDB", "修改 视频最近表");
            }
                break;
            case 7200: {
                builder.table("cloud_image_search");
                break;
            }
            case 6025: {
                builder.table("image_poi");
                break;
            }
            case 9000: {
                builder.table("local_media_files");
                break;
            }
            case 8000: {
                builder.table("story_table");
                KernelLog.d("StoryDB", "修改 故事表");
                break;
            }
            case 8001: {
                builder.table("story_photo_table");
                KernelLog.d("StoryDB", "修改 照片表");
                break;
            }
            case 6000:{
                builder.table("person_table");
                break;
            }
            case 6001:{
                builder.table("image_person_table");
                break;
            }
            case 6003:{
                builder.table("tags_config_table");
                break;
            }
            case 6004:{
                builder.table("image_tag_table");
                break;
            }
            // These two routes limit edits to cloud_image_files rows whose file_category is 3 or
            // 1. The caller's selection is ANDed on top.
            case 7502:{
                builder.table("cloud_image_files");
                builder.where("file_category" + "=?", String.valueOf(3));
                break;
            }
            case 7507:{
                builder.table("cloud_image_files");
                builder.where("file_category" + "=?", String.valueOf(1));
                break;
            }
            default: {
                KernelLog.d("CloudImageProvider", "Unknown uri: " + uri);
                throw new UnsupportedOperationException("Unknown uri: "
                        + uri);
            }
        }
        return builder;
    }
}
