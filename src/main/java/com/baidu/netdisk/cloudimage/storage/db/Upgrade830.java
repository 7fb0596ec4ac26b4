/*
 * Adds file_category and duration to both image tables, tags every existing cloud_image_files row
 * as category 3, and creates image_filter over category-3 rows. The column adds must run before
 * the UPDATE and the view, which both read file_category. A SQLiteException from any step is
 * logged and swallowed, and the later steps are skipped.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 数据库升级：增加file_category和duration字段，创建图片视图
 *
 */
public class Upgrade830 implements IVersion {
    @Override
    public void upgrade(SQLiteDatabase db) {
        try {
            addFileCategoryColumns(db);
            createImageFilterView(db);
        } catch (SQLiteException e) {
            KernelLog.e("Version830", "Upgrade failed!", e);
        }
    }

    private void addFileCategoryColumns(SQLiteDatabase db) {
        new TableBuilder("cloud_image_files")
                .addColumn("file_category", "INTEGER")
                .addColumn("duration", "INTEGER")
                .execute(db);

        new TableBuilder("cloud_image_files_cache")
                .addColumn("file_category", "INTEGER")
                .addColumn("duration", "INTEGER")
                .execute(db);

        // No WHERE clause, so every existing row becomes 3 whatever its real type, which makes all
        // of them visible through image_filter; cache rows keep NULL.
        db.execSQL("UPDATE cloud_image_files SET file_category=3");
    }

    private void createImageFilterView(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing image_filter unchanged; Upgrade1040 and Upgrade9610
        // drop it first to change its columns.
        db.execSQL("CREATE VIEW IF NOT EXISTS image_filter AS "
                + "SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,"
                + "client_ctime,client_mtime,file_md5,state,0,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,image_width,image_height,parent_path"
                + " FROM cloud_image_files WHERE file_category=3");
    }
}
