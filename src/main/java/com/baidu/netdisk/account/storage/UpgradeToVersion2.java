/*
 * Adds the personal-page columns to the info table when the database moves to schema version 2,
 * through the upgrade hook of IVersion. Counts, the VIP flag and the user type become INTEGER
 * columns with default 0, while the avatar URL, intro, username and uk become TEXT columns.
 */
package com.baidu.netdisk.account.storage;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * Upgrades the info table to version 2.
 */
class UpgradeToVersion2 implements IVersion {
  @Override
  public void upgrade(SQLiteDatabase db) {
    Logger2.d("Version2", "upgradeToVerTwo");
    // All ten ALTER statements share one try block, so if one fails, the ones after it are not run
    // and the error is only logged, never rethrown to the caller.
    try {
      // SQLite needs a non-null default to add a NOT NULL column to a table that may already hold
      // rows, so each existing row gets 0.
      String UPDATE_INFO_DEFAULT_FOLLOW =
          "ALTER TABLE info ADD COLUMN personal_page_follow_count INTEGER NOT NULL DEFAULT 0";
      db.execSQL(UPDATE_INFO_DEFAULT_FOLLOW);
      String UPDATE_INFO_DEFAULT_ALBUM =
          "ALTER TABLE info ADD COLUMN personal_page_album_count INTEGER NOT NULL DEFAULT 0";
      db.execSQL(UPDATE_INFO_DEFAULT_ALBUM);
      String UPDATE_INFO_DEFAULT_FANS =
          "ALTER TABLE info ADD COLUMN personal_page_fans_count INTEGER NOT NULL DEFAULT 0";
      db.execSQL(UPDATE_INFO_DEFAULT_FANS);
      String UPDATE_INFO_DEFAULT_PUBSHARE =
          "ALTER TABLE info ADD COLUMN personal_page_pubshare_count INTEGER NOT NULL DEFAULT 0";
      db.execSQL(UPDATE_INFO_DEFAULT_PUBSHARE);

      // These TEXT columns have no default, so rows that existed before the upgrade hold null
      // here.
      String UPDATE_INFO_DEFAULT_AVATAR_URL =
          "ALTER TABLE info ADD COLUMN personal_page_avatar_url TEXT";
      db.execSQL(UPDATE_INFO_DEFAULT_AVATAR_URL);
      String UPDATE_INFO_DEFAULT_INTRO =
          "ALTER TABLE info ADD COLUMN personal_page_intro TEXT";
      db.execSQL(UPDATE_INFO_DEFAULT_INTRO);
      String UPDATE_INFO_DEFAULT_USERNAME =
          "ALTER TABLE info ADD COLUMN personal_page_username TEXT";
      db.execSQL(UPDATE_INFO_DEFAULT_USERNAME);
      String UPDATE_INFO_DEFAULT_UK =
          "ALTER TABLE info ADD COLUMN personal_page_uk TEXT";
      db.execSQL(UPDATE_INFO_DEFAULT_UK);
      String UPDATE_INFO_DEFAULT_ISVIP =
          "ALTER TABLE info ADD COLUMN personal_page_isvip INTEGER NOT NULL DEFAULT 0";
      db.execSQL(UPDATE_INFO_DEFAULT_ISVIP);
      String UPDATE_INFO_DEFAULT_USERTYPE =
          "ALTER TABLE info ADD COLUMN personal_page_user_type INTEGER NOT NULL DEFAULT 0";
      db.execSQL(UPDATE_INFO_DEFAULT_USERTYPE);
    } catch (Exception e) {
      Logger2.e("Version2", "onUpgrade.newVersion.2:" + e.toString(), e);
    }
  }
}
