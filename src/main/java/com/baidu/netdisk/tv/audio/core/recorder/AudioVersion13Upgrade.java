/*
 * Migration step that creates the audio record table on upgrade, logging rather than throwing if
 * that fails.
 */
package com.baidu.netdisk.tv.audio.core.recorder;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.kernel.logging.Logger2;

class AudioVersion13Upgrade extends DatabaseMigration {
    /**
     * 更新表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db) {
        Logger2.d("Version13", "upgradeToVerThirteen");
        try {
            // Any exception, for example when the table already exists since this CREATE has no IF
            // NOT EXISTS, is logged and the upgrade continues.
            createTable(db);
        } catch (Exception e) {
            Logger2.e("Version13", "upgradeToVerThirteen", e);
        }
    }

    /**
     * 创建表
     */
    private void createTable(SQLiteDatabase db) {
        //创建音频相关表
        String sqlCreate = "CREATE TABLE audio_recorder_fileinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,audio_name TEXT NOT NULL,audio_position INTEGER NOT NULL,audio_subtitle_id TEXT,audio_subtitle_filepath TEXT,audio_subtitle_name TEXT,audio_subtitle_displayname TEXT,audio_subtitle_adjust INTEGER,audio_subtitle_loacl_filepath TEXT,audio_md5 TEXT,audio_subtitle_callback TEXT,UNIQUE(audio_name) ON CONFLICT REPLACE)";
        Logger2.d("Version13", "createAudioRecorderInfoTable:" + sqlCreate);
        // Same schema as AudioDatabaseOpenable's table, so upgraded and newly created databases
        // match.
        db.execSQL(sqlCreate);
    }
}
