/*
 * Adds clustering columns (fgid or mgid, plus is_optimal) to the cloud and local media tables,
 * creates two clustering tables, then drops and recreates the selected views and the image_filter
 * view. upgrade runs the steps in a fixed order: the columns come first, because the recreated
 * image_filter selects fgid and is_optimal from cloud_image_files. View drops go through
 * runQuietly, so a missing view only logs a warning. Any other SQLiteException leaves upgrade.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 数据库升级：增加聚类相关字段和表，并重建精选视图与图片视图
 */
public class Upgrade1040 implements IVersion {
    /**
     * Log tag shared by every step in this class; it reads Version1040 rather than the class name.
     */
    private static final String TAG = "Version1040";

    /**
     * A SQLiteException from any step is logged and rethrown, so the steps after the failing one
     * are skipped and the caller sees the failure. Nothing here rolls back the steps already
     * applied.
     */
    @Override
    public void upgrade(SQLiteDatabase db) {
        try {
            KernelLog.d(TAG, "1040版本，执行数据库升级操作");
            addCloudImageColumns(db);
            addLocalMediaColumns(db);
            createLocalMediaSimilarityTable(db);
            createReadyUploadSimilarityTable(db);
            rebuildSelectedViews(db);
            rebuildImageFilterView(db);
            KernelLog.d(TAG, "1040版本，数据库升级操作完毕");
        } catch (SQLiteException e) {
            KernelLog.e(TAG, "Upgrade failed!", e);
            throw e;
        }
    }

    private void addCloudImageColumns(SQLiteDatabase db) {
        new TableBuilder("cloud_image_files")
                .addColumn("fgid", "TEXT")
                .addColumn("is_optimal", "BOOLEAN DEFAULT 0")
                .execute(db);
    }

    private void addLocalMediaColumns(SQLiteDatabase db) {
        new TableBuilder("local_media_files")
                .addColumn("mgid", "TEXT")
                .addColumn("is_optimal", "BOOLEAN DEFAULT 0")
                .execute(db);
    }

    /**
     * 用来存储本地媒体的聚类结果表
     */
    private void createLocalMediaSimilarityTable(SQLiteDatabase db) {
        KernelLog.d(TAG, "创建本地媒体聚类结果表");
        // UNIQUE(file_md5) ON CONFLICT REPLACE means inserting a second row with the same md5
        // deletes the old row and keeps the new one, so each local file holds at most one
        // clustering result.
        db.execSQL("CREATE TABLE IF NOT EXISTS local_media_similarity_files("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "file_md5 TEXT NOT NULL,"
                + "is_optimal BOOLEAN DEFAULT 0,"
                + "mgid TEXT NOT NULL,"
                + "UNIQUE(file_md5) ON CONFLICT REPLACE"
                + ")");
        KernelLog.d(TAG, "创建本地媒体聚类结果表完毕");
    }

    /**
     * 用来存储待上报的聚类文件表
     */
    private void createReadyUploadSimilarityTable(SQLiteDatabase db) {
        KernelLog.d(TAG, "创建待上报聚类文件表");
        // UNIQUE(fs_id) ON CONFLICT REPLACE keeps one pending row per cloud file; re-queuing an
        // fs_id with a new fgid replaces the earlier row.
        db.execSQL("CREATE TABLE IF NOT EXISTS ready_upload_similarity_files("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "fs_id TEXT NOT NULL,"
                + "fgid TEXT NOT NULL,"
                + "UNIQUE(fs_id) ON CONFLICT REPLACE"
                + ")");
        KernelLog.d(TAG, "创建待上报聚类文件表完毕");
    }

    private void rebuildSelectedViews(SQLiteDatabase db) {
        KernelLog.d(TAG, "重建精选视图");
        // DROP VIEW has no IF EXISTS, so it throws when the view is absent; runQuietly turns that
        // into a warning so the CREATE statements below still run.
        runQuietly(db, "DROP VIEW album_selected_filter");
        runQuietly(db, "DROP VIEW album_selected_local_media_filter");
        runQuietly(db, "DROP VIEW album_selected_local_image_filter");
        runQuietly(db, "DROP VIEW album_selected_local_video_filter");
        // These creates are not wrapped, so a failure here reaches upgrade's catch and is
        // rethrown.
        db.execSQL(AlbumSelectedViews.createSelectedFilterView);
        db.execSQL(AlbumSelectedViews.createSelectedLocalMediaFilterView);
        db.execSQL(AlbumSelectedViews.createSelectedLocalImageFilterView);
        db.execSQL(AlbumSelectedViews.createSelectedLocalVideoFilterView);
        KernelLog.d(TAG, "重建精选视图完毕");
    }

    private void rebuildImageFilterView(SQLiteDatabase db) {
        KernelLog.d(TAG, "重建图片视图");
        runQuietly(db, "DROP VIEW image_filter");
        // The bare 0 between state and file_name is a constant column in every row; the column
        // list matches the one Upgrade9610 builds.
        db.execSQL("CREATE VIEW IF NOT EXISTS image_filter AS "
                + "SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,"
                + "client_ctime,client_mtime,file_md5,state,0,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,"
                + "image_width,image_height,parent_path,thumbnail_state,fgid,is_optimal"
                + " FROM cloud_image_files WHERE file_category=3");
        KernelLog.d(TAG, "重建图片视图完毕");
    }


    /**
     * Logs a SQLiteException as a warning and swallows it; exceptions of other types still
     * propagate to the caller.
     */
    private void runQuietly(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLiteException e) {
            KernelLog.w(TAG, e.toString(), e);
        }
    }


}
