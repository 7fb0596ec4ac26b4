/*
 * Defines the audio record table for the shared database: onCreate creates audio_recorder_fileinfo
 * if it is missing, and getMigration supplies the step that brings older databases up to it.
 */
package com.baidu.netdisk.tv.audio.core.recorder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.db.IDatabaseOpenable;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * 音频表结构
 */
public class AudioDatabaseOpenable implements IDatabaseOpenable {

    /**
     * 构造
     */
    public AudioDatabaseOpenable(Context context) {}


    /**
     * 建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建文件信息表创建
        createTable(db);
    }


    @Override
    public DatabaseMigration getMigration(int version) {
        // Only version 2 has a migration, which creates the same table; any other version gets
        // null.
        if (version == 2) {
            return new AudioVersion13Upgrade();
        }
        return null;
    }

    /**
     * 创建表
     */
    private void createTable(SQLiteDatabase db) {
        //创建音频相关表
        String sqlCreate = "CREATE TABLE IF NOT EXISTS audio_recorder_fileinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,audio_name TEXT NOT NULL,audio_position INTEGER NOT NULL,audio_subtitle_id TEXT,audio_subtitle_filepath TEXT,audio_subtitle_name TEXT,audio_subtitle_displayname TEXT,audio_subtitle_adjust INTEGER,audio_subtitle_loacl_filepath TEXT,audio_md5 TEXT,audio_subtitle_callback TEXT,UNIQUE(audio_name) ON CONFLICT REPLACE)";
        Logger2.d("AudioDatabaseInfo", "createAudioRecorderInfoTable:" + sqlCreate);
        // UNIQUE(audio_name) ON CONFLICT REPLACE keeps one row per audio name, so writing a name
        // again replaces the old row.
        db.execSQL(sqlCreate);
    }
}
