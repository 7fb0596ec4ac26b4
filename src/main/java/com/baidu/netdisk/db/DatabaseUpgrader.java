/*
 * Merges the migrations of several modules into one upgrade step per version for a shared
 * database, running them in the order the modules were listed.
 */
package com.baidu.netdisk.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 把共享同一个数据库的各模块的升级步骤按列表顺序合成一个版本升级
 */
public class DatabaseUpgrader implements IUpgradable {

    private final List<IDatabaseOpenable> mOpenables;

    public DatabaseUpgrader(List<IDatabaseOpenable> openables) {
        // A null list acts as empty, so then no version has a step.
        mOpenables = openables == null ? new ArrayList<IDatabaseOpenable>() : openables;
    }

    @Override
    public IVersion getVersion(int version) {
        final List<DatabaseMigration> migrations = new ArrayList<DatabaseMigration>();
        for (IDatabaseOpenable openable : mOpenables) {
            final DatabaseMigration migration = openable.getMigration(version);
            if (migration != null) {
                migrations.add(migration);
            }
        }
        // Null tells DatabaseHelper to skip this version instead of running an empty step.
        if (migrations.isEmpty()) {
            return null;
        }
        return new IVersion() {
            @Override
            public void upgrade(SQLiteDatabase db) {
                for (DatabaseMigration migration : migrations) {
                    migration.onUpgrade(db);
                }
            }
        };
    }
}
