/*
 * Upgrade step that creates cloud_image_video_recent_table, which holds one record value per
 * fs_id. A failure is logged at info level and is not rethrown.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.kernel.logging.Logger2;

public class CloudImageVideoRecentTableUpgrade implements IVersion{

    @Override
    public void upgrade(SQLiteDatabase db) {
        try {
            createRecentTable(db);
        }catch (Exception e){
            Logger2.i("Version9660", "create table cloud_image_video_recent_table fail.");
        }
    }

    private void createRecentTable(SQLiteDatabase db){
        // SQLite gives the declared type LONG NUMERIC affinity. ON CONFLICT REPLACE means that
        // writing an existing fs_id again replaces its row.
        db.execSQL("CREATE TABLE IF NOT EXISTS cloud_image_video_recent_table (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fs_id LONG NOT NULL," +
                "record LONG NOT NULL DEFAULT 0," +
                "UNIQUE(fs_id) ON CONFLICT REPLACE)");
    }
}
