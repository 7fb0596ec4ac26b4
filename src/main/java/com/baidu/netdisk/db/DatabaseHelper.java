/*
 * SQLiteOpenHelper base whose upgrade replays one step per version from an IUpgradable that
 * subclasses supply; it also reports WAL state for choosing the transaction mode.
 */
package com.baidu.netdisk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库辅助类：升级时从旧版本的下一个版本起逐个执行 getUpgradable() 给出的升级步骤
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * @return 升级步骤的来源，null 表示没有升级步骤
     */
    protected abstract IUpgradable getUpgradable();

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        final IUpgradable upgradable = getUpgradable();
        if (upgradable == null) {
            return;
        }
        // Runs each version after the old one up to the new one, in order; an upgrade from 3 to 5
        // runs step 4 then step 5 and skips any version with no step.
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            final IVersion step = upgradable.getVersion(version);
            if (step != null) {
                step.upgrade(db);
            }
        }
    }

    /**
     * @return 数据库是否开启了 WAL
     */
    public boolean isWalEnabled(SQLiteDatabase db) {
        return db.isWriteAheadLoggingEnabled();
    }

    /**
     * WAL 下事务可以用非独占方式开启，读不被写阻塞
     */
    public boolean shouldUseNonExclusiveTransaction(SQLiteDatabase db) {
        return db.isWriteAheadLoggingEnabled();
    }
}
