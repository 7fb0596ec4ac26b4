package com.baidu.netdisk.cloudimage.storage.db;

import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.base.storage.config.StorageConfig;
import com.baidu.netdisk.cloudfile.base.CloudFileBaseServerConfigHolder;
import com.baidu.netdisk.common.db.base.CommonDBAccountProvider;
import com.baidu.netdisk.common.db.base.CommonDBStatisticsProvider;
import com.baidu.netdisk.db.BaseContentProvider;
import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.DbUtils;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.utils.SqlUtils;
import com.baidu.netdisk.utils.path.PathUtils;

import org.sqlite.database.DatabaseUtils;

public class CloudImageProvider extends BaseContentProvider {
    private UriMatcher mUriMatcher;

    @Override
    public int onUpdate(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int match = mUriMatcher.match(uri);
        if (10000 == match) {
            close();
            onUpdateNotify(uri, values);
            return 1;
        }
        updateContentValueAddSortName(match, values);
        DatabaseHelper dbHelper = getOpenHelper();
        String bduss = CloudImageContract.getBduss(uri);
        if (dbHelper != null && checkBduss(bduss)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int count;
            switch (match) {
                case 7501:
                    String newDirPath = values.getAsString("parent_path");
                    if (TextUtils.isEmpty(newDirPath)) {
                        String msg = "Unknown uri: " + uri;
                        Logger2.d("CloudImageProvider", msg);
                        throw new UnsupportedOperationException(msg);
                    }
                    // 重命名目录后，需更新子目录与子文件的父路径与路径

                    newDirPath = pathAppendSlash(newDirPath);
                    String oldDirPath = pathAppendSlash(CloudImageContract.IdUris.getStringSegment2(uri));
                    int oldPathLength = oldDirPath.length();
                    String newDirPathStr = DatabaseUtils.sqlEscapeString(newDirPath);

                    // 更新目录底下所有文件与子文件夹的parent_path与server_path字段
                    String updateSql = "UPDATE cloud_image_files SET parent_path="
                        + newDirPathStr
                        + "||substr(parent_path,"
                        + (oldPathLength + 1)
                        + ")"
                        + ",server_path="
                        + DatabaseUtils.sqlEscapeString(newDirPath)
                        + "||substr(server_path,"
                        + (oldPathLength + 1)
                        + ")"
                        + " WHERE parent_path LIKE "
                        + SqlUtils.buildLikePattern(oldDirPath, "%");
                    db.execSQL(updateSql);
                    return 0;
                default:
                    count = buildEditSelection(uri, match).where(selection, selectionArgs).
                        update(db, values);
                    Logger2.d("StoryDB", "更新，共 " + count + " 行");
                    if (match == 7500 && count <= 0) {
                        // 1、先更新
                        // 2、如果更新失败，则执行插入操作
                        insertOnUpdateFailed(uri, values, db);
                    }
                    onUpdateNotify(uri, values);
                    if (match == 7201) {
                        getContext().getContentResolver().notifyChange(
                            CloudImageContract.readOnlyFilesUri, null, false);
                    }
                    return 0;
                case 4306:
                    count = db.update("cloud_image_files", buildOptimalValues(values), selection, selectionArgs);
                    Logger2.d("CloudImageProvider", "【云图】更新is_optimal num:" + count + " selection:" + selection);
                    notifyCloudImageUri();
                    return 0;
                case 9003:
                    count = db.update("local_media_similarity_files", buildOptimalValues(values), selection, selectionArgs);
                    Logger2.d("CloudImageProvider", "【本地聚类】更新is_optimal num:" + count + " selection:" + selection);
                    return 0;
                case 4305:
                    count = buildEditSelection(uri, match).where(selection, selectionArgs).
                        update(db, values);
                    Logger2.d("CloudImageProvider", "【云图】更新fgid num:" + count + " selection:" + selection);
                    return count;
                case 9000:
                    Logger2.d("album_tag", "步骤2：【触发更新本地表数据】，selection : " + selection
                        + " args : " + selectionArgs);
                    count = buildEditSelection(uri, match).where(selection, selectionArgs).
                        update(db, values);
                    notifyCloudImageUri();

                    return count;
                case 4300:
                case 4301:
                    count = buildEditSelection(uri, match).where(selection, selectionArgs).
                        update(db, values);
                    Logger2.d("CloudImageProvider", "更新缩略图缓存状态，共 " + count + " 行");
                    return 0;
            }
        }
        return -1;
    }

    private static ContentValues buildOptimalValues(ContentValues values) {
        ContentValues result = new ContentValues(values);
        for (String key : values.keySet()) {
            if (!"is_optimal".equals(key)) {
                result.remove(key);
            }
        }
        if (!result.containsKey("is_optimal")) {
            result.putNull("is_optimal");
        }
        return result;
    }

    /**
     * 更新数据失败，执行插入流程
     */
    private void insertOnUpdateFailed(Uri uri, ContentValues values, SQLiteDatabase db) {
        Logger2.d("CloudImageProvider", "MG DBG insertOnUpdateFailed");
        if (TextUtils.isEmpty(uri.getQueryParameter("insert_on_update_failed"))) {
            return;
        }
        Logger2.d("CloudImageProvider", "MG DBG insert on update failed, uri = " + uri);

        StorageConfig storageConf = CloudFileBaseServerConfigHolder.getServerConfig().getStorageConfig();

        String serverPath = values.getAsString("server_path") == null ? "" :
                values.getAsString("server_path");
        long fileSize = values.getAsLong("file_size") == null ? 0 :
                values.getAsLong("file_size");
        int fileType = values.getAsInteger("file_category") == null ?
                0 :
                values.getAsInteger("file_category");

        // 插入规则：非apps开头的文件中，
        // 1、类型为3且小于大小上限的
        // 2、类型为1的
        if (!serverPath.startsWith("/apps" + PathUtils.SEPARATOR) &&
                ((fileType == 3 && fileSize < storageConf.fileSizeLimit)
                || (fileType == 1))) {
            Logger2.d("CloudImageProvider", "MG DBG do insert by cloud file diff update");
            db.insertWithOnConflict("cloud_image_files", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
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

    @Override
    protected void onBeforeApply(SQLiteDatabase db, Uri uri) throws OperationApplicationException {
        if (db == null) {
            close();
            return;
        }

        String dbBduss = CloudImageContract.getBduss(uri);
        String userBduss = AccountUtils.getInstance().getBduss();
        if (TextUtils.isEmpty(userBduss) || (!TextUtils.isEmpty(dbBduss) && !dbBduss.equals(userBduss))) {
            //先判断事务有没有结束
            if (db.inTransaction()) {
                db.endTransaction();
            }
            //关闭数据库
            close();
            //抛出异常
            throw new OperationApplicationException("user is logout");
        }
        if (10000 == mUriMatcher.match(uri)) {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    @Override
    protected boolean onAfterApply(SQLiteDatabase db, Uri uri) {
        return 10000 != mUriMatcher.match(uri);
    }

    private void notify(Uri uri) {
        if (mThreadInTransaction.get()) {
            return;
        }

        final boolean notify = uri.getBooleanQueryParameter("is_notify", true);
        if (!notify) {
            return;
        }
        Logger2.d("CloudImageProvider", "notify:" + uri);
        notifyImageTagsUri(uri);
        getContext().getContentResolver().notifyChange(uri, null, false);
    }

    @Override
    public int onBulkInsert(Uri uri, ContentValues[] valuesArray) {
        DatabaseHelper dbHelper = getOpenHelper();
        String bduss = CloudImageContract.getBduss(uri);
        if (dbHelper != null && checkBduss(bduss)) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (!DbUtils.checkDatabaseReady(db)) {
                    // 数据库不可用，返回-2
                    return -2;
                }
                if (db == null || valuesArray == null || valuesArray.length == 0
                    || valuesArray[0] == null || DbUtils.checkValuesInvalid(valuesArray[0])) {
                    return -1;
                }
                int match = mUriMatcher.match(uri);
                switch (match) {
                    case 5202:
                        // 最近视频列表，每次清空后写入DB
                        db.execSQL(" DELETE FROM cloud_image_video_recent_table");
                        db.execSQL(buildInsertVideoRecent(valuesArray));
                        onInsertNotify(uri, null);
                        break;
                    case 4200:
                    case 7500:
                        if (valuesArray.length == 1 && valuesArray[0].containsKey("CLOUD_IMAGE_SQL")) {
                            String accountUid = AccountUtils.getInstance().getUid();
                            if (TextUtils.isEmpty(accountUid)
                                    || accountUid.equals(CommonDBAccountProvider.getAccount().getUid())) {
                                bulkInsertDiffFromCloudFile(db, valuesArray);
                                return 1;
                            } else {
                                Logger2.w("CloudImageProvider", "用户切换空间，停止写数据");
                                return -1;
                            }
                        } else {
                            boolean isDiffInsert = isQuickDiffInsert(valuesArray);
                            if (isDiffInsert) {
                                String accountUid = AccountUtils.getInstance().getUid();
                                if (TextUtils.isEmpty(accountUid)
                                        || accountUid.equals(CommonDBAccountProvider.getAccount().getUid())) {
                                    bulkInsertDiffFromCloudImage(db,
                                        "INSERT INTO cloud_image_files (fs_id,country,province,city,district,street,formatted_address,year,month,day,action_year,action_month,action_day,action_type,ctimte,date_taken,latitude,longitude,image_width,image_height,client_ctime,client_mtime,file_md5,file_name,server_ctime,server_mtime,server_path,file_size,parent_path,file_category,duration,image_orientation,face_info,fgid,file_sort_name) VALUES ",
                                        valuesArray);
                                } else {
                                    Logger2.w("CloudImageProvider", "用户切换空间，停止写数据");
                                    return -1;
                                }
                            } else {
                                db.execSQL(buildInsertImageStatement(valuesArray));
                            }
                        }
                        break;
                    case 6025:
                        boolean isDiffInsert = isQuickDiffInsert(valuesArray);
                        if (isDiffInsert) {
                            String accountUid = AccountUtils.getInstance().getUid();
                            if (TextUtils.isEmpty(accountUid)
                                    || accountUid.equals(CommonDBAccountProvider.getAccount().getUid())) {
                                bulkInsertDiffFromCloudImage(db,
                                    "INSERT INTO image_poi (fs_id,poi_tag,poi_name,poi_addr,poi_distance,poi_direction) VALUES ",
                                    valuesArray);
                                Logger2.d("CloudImageDiffParser", "poi批量写入成功");
                            } else {
                                Logger2.w("CloudImageProvider", "用户切换空间，停止写数据");
                                return -1;
                            }
                        } else {
                            db.execSQL(buildInsertImagePoiStatement(valuesArray));
                        }
                        break;
                    case 6001:
                        boolean isDiffPerson = isQuickDiffInsert(valuesArray);
                        if (isDiffPerson) {
                            String accountUid = AccountUtils.getInstance().getUid();
                            if (TextUtils.isEmpty(accountUid)
                                    || accountUid.equals(CommonDBAccountProvider.getAccount().getUid())) {
                                bulkInsertDiffFromCloudImage(db,
                                    "INSERT INTO image_person_table (fs_id,person_id,parent_path) VALUES ",
                                    valuesArray);
                            } else {
                                Logger2.w("CloudImageProvider", "用户切换空间，停止写数据");
                                return -1;
                            }
                        } else {
                            db.execSQL(buildInsertImagePersonStatement(valuesArray));
                        }
                        break;
                    case 6004:
                        boolean isDiffTag = isQuickDiffInsert(valuesArray);
                        if (isDiffTag) {
                            String accountUid = AccountUtils.getInstance().getUid();
                            if (TextUtils.isEmpty(accountUid)
                                    || accountUid.equals(CommonDBAccountProvider.getAccount().getUid())) {
                                bulkInsertDiffFromCloudImage(db,
                                    "INSERT INTO image_tag_table (fs_id,tag_id,date_taken,parent_path) VALUES ",
                                    valuesArray);
                            } else {
                                Logger2.w("CloudImageProvider", "用户切换空间，停止写数据");
                                return -1;
                            }
                        } else {
                            db.execSQL(buildInsertImageTagStatement(valuesArray));
                        }
                        break;
                    case 9000:
                        Logger2.d("CloudImageProvider", "【本地local】批量插入本地数据，数量为：" + valuesArray.length);
                        String deleteLocalTableSelection = buildDeleteLocalTableSelection(
                            Integer.parseInt(uri.getQueryParameter("insert_file_type")));
                        db.execSQL("DELETE FROM local_media_files" + deleteLocalTableSelection);
                        Logger2.d("CloudImageProvider", "【本地local】批量插入本地数据，第一步，清除表数据" + "DELETE FROM local_media_files" + deleteLocalTableSelection);
                        db.execSQL(buildInsertLocalMediaFileStatement(valuesArray));
                        notifyCloudImageUri();
                        break;
                    case 9001:
                        Logger2.d("CloudImageProvider", "【本地聚类】批量插入数据开始");
                        db.execSQL(buildInsertLocalSimilarityFileStatement(valuesArray));
                        Logger2.d("CloudImageProvider", "【本地聚类】批量插入数据结束");
                        break;
                }
            } catch (Exception e) {
                Logger2.w("CloudImageProvider", "onBulkInsert", e);
                CommonDBStatisticsProvider.getStatistics().recordEvent("cloud_image_provider_bulk_insert_error", mUriMatcher.match(uri)+"", e.toString());
            }
            onInsertNotify(uri, null);
            return 0;
        }
        return -1;
    }

    /**
     * 根据sql 判断本次插入是否是diff插入
     */
    private boolean isQuickDiffInsert(ContentValues[] valuesArray) {
        return valuesArray.length == 1 && valuesArray[0].containsKey("CLOUD_IMAGE_FROM_CLOUD_IMAEG_DIFF_SQL");
    }

    private void bulkInsertDiffFromCloudFile(SQLiteDatabase db, ContentValues[] valuesArray) {
        String diffsql = valuesArray[0].getAsString("CLOUD_IMAGE_SQL");

        if(diffsql != null) {
            String sql = "INSERT OR IGNORE INTO cloud_image_files"
                    + "(fs_id,"
                    + "file_name,"
                    + "server_path,"
                    + "parent_path,"
                    + "file_sort_name,"
                    + "file_md5,"
                    + "file_size,"
                    + "file_category,"
                    + "server_ctime,"
                    + "server_mtime,"
                    + "client_ctime,"
                    + "client_mtime,"
                    + "date_taken,"
                    + "year,"
                    + "month,"
                    + "day,"
                    + "action_year,"
                    + "action_month,"
                    + "action_day"
                    + ") VALUES "
                    + diffsql;
            db.execSQL(sql);
        }
    }

    private void bulkInsertDiffFromCloudImage(SQLiteDatabase db, String insertSql, ContentValues[] valuesArray) {

        String diffsql = valuesArray[0].getAsString("CLOUD_IMAGE_FROM_CLOUD_IMAEG_DIFF_SQL");
        if(diffsql != null) {
            db.execSQL(insertSql + diffsql);
        }
    }

    private String buildInsertImagePersonStatement(ContentValues[] valuesArray) {
        StringBuilder builder = new StringBuilder();
        for (ContentValues values: valuesArray) {
            buildPersonValue(builder, values);
        }

        if (builder.length() > 0 && builder.lastIndexOf(",") == builder.length() -1) {
            builder.deleteCharAt(builder.length() -1);
        }

        return ("INSERT INTO image_person_table ("
                + "fs_id,"
                + "person_id,"
                + "parent_path)"
                + " VALUES " + builder.toString());
    }

    public static void buildPersonValue(StringBuilder builder, ContentValues values) {
        builder.append("(");
        //FsId
        builder.append(values.get("fs_id"));
        builder.append(",");
        //PersonId
        builder.append(android.database.DatabaseUtils.sqlEscapeString(String.valueOf(values.get("person_id"))));
        builder.append(",");
        //ParentPath
        if (values.get("parent_path") == null) {
            builder.append("NULL");
        } else {
            builder.append(android.database.DatabaseUtils.sqlEscapeString((String) values.get("parent_path")));
        }
        builder.append("),");
    }

    private String buildInsertImageTagStatement(ContentValues[] valuesArray) {
        StringBuilder builder = new StringBuilder();
        for (ContentValues values: valuesArray) {
            buildTagValue(builder, values);
        }

        if (builder.length() > 0 && builder.lastIndexOf(",") == builder.length() -1) {
            builder.deleteCharAt(builder.length() -1);
        }
        return ("INSERT INTO image_tag_table ("
                + "fs_id,"
                + "tag_id,"
                + "date_taken,"
                + "parent_path)"
                + " VALUES " + builder.toString());
    }

    public static void buildTagValue(StringBuilder builder, ContentValues values) {
        builder.append("(");
        //FsId
        builder.append(values.get("fs_id"));
        builder.append(",");
        //TagId
        builder.append(android.database.DatabaseUtils.sqlEscapeString(String.valueOf(values.get("tag_id"))));
        builder.append(",");
        //DateTaken
        builder.append(values.get("date_taken"));
        builder.append(",");
        //ParentPath
        if (values.get("parent_path") == null) {
            builder.append("NULL");
        } else {
            builder.append(android.database.DatabaseUtils.sqlEscapeString((String) values.get("parent_path")));
        }
        builder.append("),");
    }

    private String buildInsertImagePoiStatement(ContentValues[] valuesArray) {
        StringBuilder builder = new StringBuilder();
        for (ContentValues values: valuesArray) {
            buildPoiValue(builder, values);
        }

        if (builder.length() > 0 && builder.lastIndexOf(",") == builder.length() -1) {
            builder.deleteCharAt(builder.length() -1);
        }
        return ("INSERT INTO image_poi ("
                + "fs_id,"
                + "poi_tag,"
                + "poi_name,"
                + "poi_addr,"
                + "poi_distance,"
                + "poi_direction)"
                + " VALUES " + builder.toString());
    }

    public static void buildPoiValue(StringBuilder builder, ContentValues values) {
        builder.append("(");
        //FsId
        builder.append(values.get("fs_id"));
        builder.append(",");
        //PoiTag
        if (values.get("poi_tag") == null) {
            builder.append("NULL");
        } else {
            builder.append(android.database.DatabaseUtils.sqlEscapeString((String) values.get("poi_tag")));
        }
        builder.append(",");
        //PoiName
        if (values.get("poi_name") == null) {
            builder.append("NULL");
        } else {
            builder.append(android.database.DatabaseUtils.sqlEscapeString((String) values.get("poi_name")));
        }
        builder.append(",");
        //PoiAddr
        if (values.get("poi_addr") == null) {
            builder.append("NULL");
        } else {
            builder.append(android.database.DatabaseUtils.sqlEscapeString((String) values.get("poi_addr")));
        }
        builder.append(",");
        //PoiDistance
        if (values.get("poi_distance") == null) {
            builder.append("NULL");
        } else {
            builder.append(android.database.DatabaseUtils.sqlEscapeString((String) values.get("poi_distance")));
        }
        builder.append(",");
        //PoiDirection
        if (values.get("poi_direction") == null) {
            builder.append("NULL");
        } else {
            builder.append(android.database.DatabaseUtils.sqlEscapeString((String) values.get("poi_direction")));
        }
        builder.append("),");
    }

}
