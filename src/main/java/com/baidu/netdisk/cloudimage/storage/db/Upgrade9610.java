/*
 * Recreates image_filter with thumbnail_state, fgid and is_optimal, then resets thumbnail_state to
 * 0 on every cloud_image_files row. Any exception is logged at info level and swallowed, so a
 * failed drop also skips the create and the reset.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 数据库升级：重建图片视图并重置缩略图状态
 */
public class Upgrade9610 implements IVersion {

    @Override
    public void upgrade(SQLiteDatabase db) {
        // DB版本不低于5时先删除已经存在的视图
        try {
            // Below version 5 there is no drop, and IF NOT EXISTS would then keep any existing
            // image_filter as it is.
            if (db.getVersion() >= 5) {
                db.execSQL("DROP VIEW image_filter");
            }

            // Selects fgid and is_optimal, so the create fails and falls into the catch unless
            // those columns already exist on cloud_image_files.
            db.execSQL("CREATE VIEW IF NOT EXISTS image_filter AS "
                    + "SELECT _id,city,country,district,province,street,day,month,year,latitude,longitude,recovery,date_taken,"
                    + "client_ctime,client_mtime,file_md5,state,0,file_name,server_ctime,server_mtime,server_path,file_size,fs_id,"
                    + "image_width,image_height,parent_path,thumbnail_state,fgid,is_optimal"
                    + " FROM cloud_image_files WHERE file_category=3");

            resetThumbnailState(db);

            KernelLog.i("Version9610", "update view image_filter success.");
        } catch (Exception e) {
            KernelLog.i("Version9610", "update view image_filter fail.");
        }
    }

    /**
     * 重置所有图片的缩略图状态为0
     */
    private void resetThumbnailState(SQLiteDatabase db) {
        // No WHERE clause, so every row is reset, including rows whose thumbnails were already
        // marked.
        final String sql = "UPDATE cloud_image_files SET thumbnail_state = 0";
        db.execSQL(sql);
    }

}
