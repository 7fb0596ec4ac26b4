/*
 * Describes the video record database to the shared database layer. onCreate creates the single
 * video_recorder_fileinfo table. getMigration supplies an upgrade step only for version 2 and
 * returns null for any other version.
 */
package com.baidu.netdisk.tv.core.video;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.db.IDatabaseOpenable;
import com.baidu.netdisk.kernel.KernelLog;

public class VideoDatabaseInfo implements IDatabaseOpenable {

    public VideoDatabaseInfo(final Context context) {

    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        createVideoRecorderInfoTable(db);
    }

    @Override
    public DatabaseMigration getMigration(final int version) {
        if (version == 2) {
            return new VideoDatabaseUpgrade13();
        }
        return null;
    }

    /**
     * 创建视频续播信息表
     *
     * @param db 数据库
     */
    private void createVideoRecorderInfoTable(final SQLiteDatabase db) {
        // UNIQUE(video_name) ON CONFLICT REPLACE keeps one row per video name. Writing an existing
        // name deletes the old row and inserts a new one with a new _id, so values left out of the
        // new write are not carried over.
        String sql = "CREATE TABLE IF NOT EXISTS video_recorder_fileinfo(" +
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
        KernelLog.d("VideoDatabaseInfo", "createVideoRecorderInfoTable:" + sql);
        db.execSQL(sql);
    }

}
