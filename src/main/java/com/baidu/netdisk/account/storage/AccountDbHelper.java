/*
 * Creates the account.db SQLite schema: a single info table that holds, for each account,
 * credentials, third-party binding fields, login and lock-password flags, personal page counters
 * and cloud profile fields. The helper opens the database at schema version 4. A new database is
 * built by onCreate through createInfoTable, while upgrades are handed to AccountDbUpgrader
 * through getUpgradable.
 */
package com.baidu.netdisk.account.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.IUpgradable;

/**
 * 账号数据库
 *
 */
class AccountDbHelper extends DatabaseHelper {

    public AccountDbHelper(Context context) {
        super(context, "account.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createInfoTable(db);
    }

    private void createInfoTable(SQLiteDatabase db) {
        final String table = "info";
        // UNIQUE(account_uid) allows one row per account, so inserting an existing uid fails,
        // which is why AccountDao updates known uids and inserts only new ones. account_uid and
        // account_bduss are NOT NULL, and the flag and counter columns default to 0.
        db.execSQL("CREATE TABLE " + table + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "account_uid TEXT not null,"
                + "account_name TEXT,"
                + "account_phone TEXT, "
                + "account_email TEXT,"
                + "account_bduss TEXT not null,"
                + "account_auth TEXT,"
                + "account_ptoken TEXT,"
                + "account_stoken TEXT,"
                + "account_weakpass TEXT,"
                + "account_os_is_binded INTEGER,"
                + "account_os_type INTEGER, "
                + "account_os_sex TEXT,"
                + "account_os_headurl TEXT,"
                + "account_os_username TEXT,"
                + "account_type INTEGER,"
                + "is_first_login INTEGER,"
                + "is_current_login INTEGER NOT NULL"
                        + " DEFAULT 0,"
                + "lock_password TEXT,"
                + "is_lock_password_enabled INTEGER NOT NULL DEFAULT 0, "

                + "personal_page_follow_count INTEGER NOT NULL DEFAULT 0, "
                + "personal_page_album_count INTEGER NOT NULL DEFAULT 0, "
                + "personal_page_avatar_url TEXT,"
                + "personal_page_fans_count INTEGER NOT NULL DEFAULT 0,"
                + "personal_page_intro TEXT,"
                + "personal_page_pubshare_count INTEGER NOT NULL DEFAULT 0, "
                + "personal_page_isvip INTEGER NOT NULL DEFAULT 0,"
                + "personal_page_user_type INTEGER NOT NULL DEFAULT 0,"
                + "personal_page_uk TEXT,"
                + "personal_page_username TEXT,"

                // 云端个人信息
                + "uk BIGINT,"
                + "name TEXT,"
                + "nick_name TEXT,"
                + "intro TEXT,"
                + "avatar_url TEXT,"
                + "display_name TEXT,"
                + "remark TEXT,"
                + "widget_url TEXT,"
                + "widget_id INTEGER,"
                + "user_label INTEGER,"

                + "UNIQUE(account_uid)"
                + ")");
    }

    @Override
    protected IUpgradable getUpgradable() {
        return new AccountDbUpgrader();
    }

}
