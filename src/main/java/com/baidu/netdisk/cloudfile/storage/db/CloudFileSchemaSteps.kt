/*
 * Runs cloud-file schema upgrade objects in fixed groups against one database, each through its
 * onUpgrade. applyTables runs one table creator; applyViews runs two view upgrades in a set order.
 */
package com.baidu.netdisk.cloudfile.storage.db

import android.database.sqlite.SQLiteDatabase

/**
 * 云文件表和视图的升级步骤：先补表，再重建读这些表的视图
 */
object CloudFileSchemaSteps {

    fun applyTables(database: SQLiteDatabase) {
        FilePermissionsTableCreator().onUpgrade(database)
    }

    /**
     * v_cachefilelist 先按 real_category 建立，再加 extent_tinyint7 后重建
     */
    fun applyViews(database: SQLiteDatabase) {
        CacheFileViewUpgrade().onUpgrade(database)
        CacheFileExtentUpgrade().onUpgrade(database)
    }
}
