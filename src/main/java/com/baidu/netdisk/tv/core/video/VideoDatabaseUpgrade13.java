/*
 * Migration step that creates video_recorder_fileinfo with the same columns and unique rule as a
 * fresh install. The CREATE TABLE has no IF NOT EXISTS, so execSQL throws if the table already
 * exists. onUpgrade catches and logs that, and any other failure, instead of failing the upgrade.
 */
package com.baidu.netdisk.tv.core.video;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.kernel.KernelLog;

class VideoDatabaseUpgrade13 extends DatabaseMigration {
    private static final String TAG = "Version13";

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        KernelLog.d(TAG, "upgradeToVerThirteen");
        try {
            createVideoRecorderInfoTable(db);
        } catch (Exception e) {
            KernelLog.e(TAG, "upgradeToVerThirteen", e);
        }
    }

    /**
     * 创建视频续播信息表
     *
     * @param db 数据库
     */
    private void createVideoRecorderInfoTable(final SQLiteDatabase db) {
        // The column list must stay identical to VideoDatabaseInfo, since VideoProjection and the
        // provider expect the same columns on both upgraded and fresh databases.
        String sql = "CREATE TABLE video_recorder_fileinfo(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "video_name TEXT NOT NULL," +
                "video_position INTEGER NOT NULL," +
                "video_subtitle_id TEXT," +
                "video_subtitle_filepath TEXT," +
                "video_subtitle_name TEXT," +
                "video_subtitle_displayname TEXT," +
                "video_subtitle_adjust INTEGER," +
                "video_subtitle_loacl_filepath TEXT," +
                "video_md5 TEXT," +
                "video_subtitle_callback TEXT," +
                "UNIQUE(video_name) ON CONFLICT REPLACE" +
                ")";
        KernelLog.d(TAG, "createVideoRecorderInfoTable:" + sql);
        db.execSQL(sql);
    }
}
