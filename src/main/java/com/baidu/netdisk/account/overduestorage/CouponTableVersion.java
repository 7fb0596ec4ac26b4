/*
 * Schema step that adds the coupon table to an existing overdue database; OverdueUpgrader hands it
 * out for version 2.
 */
package com.baidu.netdisk.account.overduestorage;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IVersion;

/**
 * 升级到dbVersion＝2时创建权益提醒表．
 */
public class CouponTableVersion implements IVersion {
    @Override
    public void upgrade(SQLiteDatabase db) {
        createCouponTable(db);
    }

    private void createCouponTable(SQLiteDatabase db) {
        // Same DDL as the coupon statement in OverdueDatabaseHelper.createTables, so keep the two
        // in step. A repeated notice_redirect_url replaces the earlier row.
        db.execSQL("CREATE TABLE coupon ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "notice_title TEXT NOT NULL,"
                + "notice_content TEXT NOT NULL,"
                + "notice_redirect_url TEXT NOT NULL,"
                + "message_is_read INTEGER NOT NULL DEFAULT 0,"
                + "notice_pic_url TEXT,"
                + "UNIQUE(notice_redirect_url) ON CONFLICT REPLACE)");
    }
}
