/*
 * Creates the per-user SQLite database that holds the recycle bin file table. onCreate hands the
 * database to createTableSafely, which runs the single CREATE TABLE statement and catches any
 * exception so that it never escapes creation.
 */
package com.baidu.netdisk.cloudfile.storage.db.recyclebin

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.baidu.netdisk.db.DatabaseHelper
import com.baidu.netdisk.db.IUpgradable
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrDefault

/**
 * The file name is userInfo followed by recycle_bin.db, so each user gets a separate database; a
 * null userInfo puts the word null in the name, as Kotlin concatenation does.
 */
class RecycleBinDbHelper(private val context: Context?, private val userInfo: String?)
    : DatabaseHelper(context, userInfo + "recycle_bin.db", null, 1) {

    /**
     * With schema version 1 and no upgradable returned, no upgrade steps are supplied to the base
     * helper.
     */
    override fun getUpgradable(): IUpgradable? {
        return null
    }

    override fun onCreate(db: SQLiteDatabase?) {
        // A null database skips table creation.
        d(db?.let { createTableSafely(it) }, "create")
    }

    private fun createTableSafely(database: SQLiteDatabase): Boolean {
        // A throwing createTable ends as the failure branch, so successOrDefault falls back to
        // false.
        val result = try {
            createTable(database)
            success(true)
        } catch (throwable: Throwable) {
            e(throwable)
            failure(throwable)
        }

        return result.successOrDefault(false)
    }

    private fun createTable(database: SQLiteDatabase) {
        // UNIQUE(fid) ON CONFLICT REPLACE makes an insert with an existing fid delete the old row
        // and store the new one under a new _id, so each fid appears at most once.
        database.execSQL("CREATE TABLE recycle_bin_files (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fid TEXT not null," +
                "server_path TEXT not null," +
                "file_name TEXT not null," +
                "isdir INTEGER NOT NULL DEFAULT 0," +
                "state INTEGER NOT NULL DEFAULT 0," +
                "file_category INTEGER NOT NULL DEFAULT -1," +
                "file_property INTEGER NOT NULL DEFAULT -1," +
                "parent_path TEXT," +
                "blocklist TEXT," +
                "file_md5 TEXT," +
                "s3_handle TEXT," +
                "file_size INTEGER," +
                "server_ctime INTEGER," +
                "server_mtime INTEGER," +
                "client_ctime INTEGER," +
                "client_mtime INTEGER," +
                "small_thumb_url TEXT," +
                "large_thumb_url TEXT," +
                "left_time INTEGER," +
                "UNIQUE(fid) ON CONFLICT REPLACE)")
    }
}
