/*
 * Upgrades the cloud file schema by delegating to CloudFileSchemaSteps, applying table changes
 * before view changes.
 */
package com.baidu.netdisk.cloudfile.storage.db

import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.DatabaseMigration

/**
 * 云文件表和视图的升级策略
 */
class CloudFileSchemaUpgrade : DatabaseMigration() {

    override fun onUpgrade(database: SQLiteDatabase) {
        CloudFileSchemaSteps.applyTables(database)
        CloudFileSchemaSteps.applyViews(database)
    }
}
