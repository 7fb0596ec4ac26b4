/*
 * SQLite helper for one uid's notice, quota tip, resident tip and coupon tables at schema version
 * 2. A fresh database gets all four tables from onCreate. Per-version upgrade steps come from
 * OverdueUpgrader.
 */
package com.baidu.netdisk.account.overduestorage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.IUpgradable;

public class OverdueDatabaseHelper extends DatabaseHelper {

    /**
     * Version 2 is the number OverdueUpgrader maps to CouponTableVersion.
     */
    private static final int DATABASE_VERSION = 2;

    public OverdueDatabaseHelper(Context context, String uid) {
        super(context, buildDatabaseName(uid), null, DATABASE_VERSION);
    }

    /**
     * Each uid gets its own file; uid "123" opens "123overdue.db".
     */
    private static String buildDatabaseName(String uid) {
        return uid + "overdue.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Creates the whole version 2 layout at once, with a coupon statement matching
     * CouponTableVersion so new and upgraded databases end up alike. A notice whose message_time
     * already exists is silently skipped. quota_tip and resident_tip keep one row per tip_type,
     * with the newer insert replacing the old. coupon keeps one row per notice_redirect_url.
     */
    private void createTables(SQLiteDatabase db) {
        // 消息表
        db.execSQL("CREATE TABLE notice ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "message_is_read INTEGER NOT NULL DEFAULT 0,"
                + "notice_title TEXT ,"
                + "notice_content TEXT,"
                + "notice_pic_url TEXT,"
                + "redirect_title TEXT,"
                + "redirect_url TEXT ,"
                + "notice_state TEXT,"
                + "message_type INTEGER NOT NULL,"
                + "message_time BIGINT NOT NULL,"
                + "message_end_time BIGINT,"
                + "UNIQUE(message_time) ON CONFLICT IGNORE)");

        // 容量提醒表
        db.execSQL("CREATE TABLE quota_tip ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tip_type INTEGER NOT NULL,"
                + "tip_notice TEXT,"
                + "start_time BIGINT,"
                + "end_time BIGINT,"
                + "redirect_url TEXT,"
                + "UNIQUE(tip_type) ON CONFLICT REPLACE)");

        // 长驻提醒表
        db.execSQL("CREATE TABLE resident_tip ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tip_type INTEGER NOT NULL,"
                + "tip_notice TEXT,"
                + "start_time BIGINT,"
                + "end_time BIGINT,"
                + "redirect_url TEXT,"
                + "UNIQUE(tip_type) ON CONFLICT REPLACE)");

        // 权益提醒表.
        db.execSQL("CREATE TABLE coupon ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "notice_title TEXT NOT NULL,"
                + "notice_content TEXT NOT NULL,"
                + "notice_redirect_url TEXT NOT NULL,"
                + "message_is_read INTEGER NOT NULL DEFAULT 0,"
                + "notice_pic_url TEXT,"
                + "UNIQUE(notice_redirect_url) ON CONFLICT REPLACE)");
    }


    @Override
    protected IUpgradable getUpgradable() {
        return new OverdueUpgrader();
    }
}
