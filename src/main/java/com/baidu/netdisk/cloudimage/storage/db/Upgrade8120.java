/*
 * Creates story_table and story_photo_table; story_photo_table links a story_id to each photo_id
 * in that story. Any exception, not only SQLiteException, is logged and swallowed. If story_table
 * fails, story_photo_table is not attempted.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 数据库升级：创建故事相关的表
 */
public class Upgrade8120 implements IVersion {
    @Override
    public void upgrade(SQLiteDatabase db) {
        upgradeStoryTables(db);
    }

    private void upgradeStoryTables(SQLiteDatabase db) {
        try {
            createStoryTable(db);
            createStoryPhotoTable(db);
        } catch (Exception e) {
            KernelLog.e("Version8120", e.getMessage(), e);
        }
    }

    private void createStoryTable(SQLiteDatabase db) {
        // story_id is unique with REPLACE, so saving a story again replaces its row; like and
        // ctime default to 0, while title, cover_url and corver_fid must be supplied.
        db.execSQL("CREATE TABLE IF NOT EXISTS story_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "story_id TEXT NOT NULL,"
                + "title TEXT NOT NULL,"
                + "date TEXT,"
                + "city TEXT,"
                + "like INTEGER NOT NULL DEFAULT 0,"
                + "strategy INTEGER,"
                + "cover_url TEXT NOT NULL,"
                + "corver_fid TEXT NOT NULL,"
                + "cover_width INTEGER,"
                + "cover_height INTEGER,"
                + "cover_orientation TEXT,"
                + "cover_face_start_x INTEGER,"
                + "cover_face_start_y INTEGER,"
                + "cover_face_width INTEGER,"
                + "cover_face_height INTEGER,"
                + "ctime INTEGER NOT NULL DEFAULT 0,"
                + "UNIQUE(story_id) ON CONFLICT REPLACE"
                + ");");
    }

    private void createStoryPhotoTable(SQLiteDatabase db) {
        // UNIQUE(story_id,photo_id) with REPLACE keeps one row when the same photo is added to a
        // story twice.
        db.execSQL("CREATE TABLE IF NOT EXISTS story_photo_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "story_id TEXT NOT NULL,"
                + "photo_id TEXT NOT NULL,"
                + "UNIQUE(story_id,photo_id) ON CONFLICT REPLACE"
                + ");");
    }
}
