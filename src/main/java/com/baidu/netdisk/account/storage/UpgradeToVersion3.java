/*
 * Adds the profile columns uk, name, nick_name, intro, avatar_url, display_name and remark to the
 * info table for schema version 3.
 */
package com.baidu.netdisk.account.storage;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * Upgrades the info table to version 3.
 */
class UpgradeToVersion3 implements IVersion {
  @Override
  public void upgrade(SQLiteDatabase db) {
    Logger2.d("Version3", "upgradeToVerThree");
    // The seven statements run in order inside one try block; a failure skips the rest and is
    // logged rather than thrown.
    try {
      // None of these columns is NOT NULL or has a default, so rows already in the table read null
      // in each new column.
      String CREATE_INFO_DEFAULT_UK =
          "ALTER TABLE info ADD COLUMN uk BIGINT";
      db.execSQL(CREATE_INFO_DEFAULT_UK);
      String CREATE_INFO_NAME =
          "ALTER TABLE info ADD COLUMN name TEXT";
      db.execSQL(CREATE_INFO_NAME);
      String CREATE_INFO_NICK_NAME =
          "ALTER TABLE info ADD COLUMN nick_name TEXT";
      db.execSQL(CREATE_INFO_NICK_NAME);
      String CREATE_INFO_INTRO =
          "ALTER TABLE info ADD COLUMN intro TEXT";
      db.execSQL(CREATE_INFO_INTRO);
      String CREATE_INFO_AVATAR_URL =
          "ALTER TABLE info ADD COLUMN avatar_url TEXT";
      db.execSQL(CREATE_INFO_AVATAR_URL);
      String CREATE_INFO_DISPLAY_NAME =
          "ALTER TABLE info ADD COLUMN display_name TEXT";
      db.execSQL(CREATE_INFO_DISPLAY_NAME);
      String CREATE_INFO_REMARK =
          "ALTER TABLE info ADD COLUMN remark TEXT";
      db.execSQL(CREATE_INFO_REMARK);
    } catch (Exception e) {
      Logger2.e("Version3", "onUpgrade.newVersion.3:" + e.toString(), e);
    }
  }
}
