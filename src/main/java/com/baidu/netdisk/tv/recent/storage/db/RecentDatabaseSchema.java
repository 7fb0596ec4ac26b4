/*
 * Defines the SQLite tables for recently used records and files, in a general group and a TV
 * group, and supplies the upgrade steps that bring older databases to the same layout. onCreate
 * builds both groups for a new database, and getMigration hands back one step per version that
 * either builds a group or adds a column. Every create statement uses IF NOT EXISTS and the column
 * step checks the layout first, so each step can run on a database that already has its result.
 */
package com.baidu.netdisk.tv.recent.storage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.db.IDatabaseOpenable;
import com.baidu.netdisk.kernel.KernelLog;

public class RecentDatabaseSchema implements IDatabaseOpenable {
    private static final String TAG = " RecentlyUsed";
    
    public RecentDatabaseSchema(Context context) {
    	
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh database gets tv_recent_file with its duration column right away, which is why
        // the 0x47 step must allow for the column already being there.
        createRecentTables(db);
        createTvRecentTables(db);
    }

    // Upgrade step for the given database version, or null when that version needs none
    @Override
    public DatabaseMigration getMigration(int version) {
        switch (version) {
            // Running this step on a database that already has these tables does nothing, since
            // each statement is CREATE TABLE IF NOT EXISTS.
            case 4:
                return new DatabaseMigration() {
                    @Override
                    public void onUpgrade(SQLiteDatabase db) {
                        createRecentTables(db);
                    }
                };

            case 5:
                return new DatabaseMigration() {

                    @Override
                    public void onUpgrade(SQLiteDatabase db) {
                        createTvRecentTables(db);
                    }
                };

            case 0x47:

                return new DatabaseMigration() {
                    @Override
                    public void onUpgrade(SQLiteDatabase db) {
                        // The column already exists when the table came from onCreate or step 5
                        // with the current definition, and SQLite rejects ADD COLUMN for an
                        // existing name, so the step returns early.
                        if (hasColumn(db, "tv_recent_file", "duration")) {
                            return;
                        }
                        // SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is
                        // given, so DEFAULT 0 is required, and existing rows read back 0.
                        db.execSQL("ALTER TABLE tv_recent_file"
                                + " ADD COLUMN duration BIGINT"
                                + " NOT NULL DEFAULT 0");
                    }
                };
        }
        return null;
    }

    private void createRecentTables(SQLiteDatabase db) {
        createRecentRecordTable(db);
        createRecentFileTable(db);
        createVideoServiceRecentTable(db);
    }

    private void createTvRecentTables(SQLiteDatabase db) {
        createTvRecentRecordTable(db);
        createTvRecentFileTable(db);
    }

    private boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (column.equals(cursor.getString(nameIndex))) {
                    return true;
                }
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Column order matters because RecentRecord.fromCursor reads by position: for a query of all
     * columns, index 1 is record_id, 11 is mtime and 13 is extra_info. ON CONFLICT REPLACE makes
     * an insert with an existing record_id delete the old row and store the new one under a new
     * _id.
     */
    private void createRecentRecordTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS recent_record ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "record_id TEXT NOT NULL,"
                + "type INT NOT NULL,"
                + "clienttype TEXT NOT NULL,"
                + "total_num TEXT NOT NULL,"
                + "video_num INT DEFAULT " + 0 + ","
                + "picture_num INT DEFAULT " + 0 + ","
                + "audio_num INT DEFAULT " + 0 + ","
                + "status INT NOT NULL,"
                + "needmore INT NOT NULL,"
                + "ctime BIGINT NOT NULL DEFAULT 0,"
                + "mtime BIGINT NOT NULL DEFAULT 0,"
                + "deleted INT DEFAULT " + 0 + ","
                + "extra_info TEXT,"
                + "is_local INT DEFAULT " + 0 + ","
                + "UNIQUE(record_id) ON CONFLICT REPLACE"
                + ")";
        KernelLog.d(TAG, sql);
        db.execSQL(sql);
    }

    private void createRecentFileTable(SQLiteDatabase db) {
        // The unique key is the pair, so one fsid can appear once per record_id; inserting the
        // same pair again replaces the earlier row and its view_time.
        String sql = "CREATE TABLE IF NOT EXISTS recent_file ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "fsid BIGINT NOT NULL,"
                + "view_time INTEGER NOT NULL DEFAULT " + 0 + ","
                + "record_id TEXT NOT NULL,"
                + "UNIQUE(fsid ,record_id) ON CONFLICT REPLACE"
                + ")";
        KernelLog.d(TAG, sql);
        db.execSQL(sql);
    }

    private void createVideoServiceRecentTable(SQLiteDatabase database) {
        // LONG matches none of SQLite's type-name rules, so these columns get NUMERIC affinity
        // rather than INTEGER.
        String sql = "CREATE TABLE IF NOT EXISTS video_service_recent("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "fs_id LONG NOT NULL,"
                + "record LONG NOT NULL DEFAULT " + 0 + ","
                + "UNIQUE(fs_id) ON CONFLICT REPLACE"
                + ")";
        KernelLog.d(TAG, "创建视频服务最近list表: " + sql);
        database.execSQL(sql);
    }

    private void createTvRecentRecordTable(SQLiteDatabase db) {
        // Same columns in the same order as recent_record, so fromCursor can read rows of either
        // table by position.
        String sql = "CREATE TABLE IF NOT EXISTS tv_recent_record ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "record_id TEXT NOT NULL,"
                + "type INT NOT NULL,"
                + "clienttype TEXT NOT NULL,"
                + "total_num TEXT NOT NULL,"
                + "video_num INT DEFAULT " + 0 + ","
                + "picture_num INT DEFAULT " + 0 + ","
                + "audio_num INT DEFAULT " + 0 + ","
                + "status INT NOT NULL,"
                + "needmore INT NOT NULL,"
                + "ctime BIGINT NOT NULL DEFAULT 0,"
                + "mtime BIGINT NOT NULL DEFAULT 0,"
                + "deleted INT DEFAULT " + 0 + ","
                + "extra_info TEXT,"
                + "is_local INT DEFAULT " + 0 + ","
                + "UNIQUE(record_id) ON CONFLICT REPLACE"
                + ")";
        KernelLog.d(TAG, sql);
        db.execSQL(sql);
    }

    private void createTvRecentFileTable(SQLiteDatabase db) {
        // A database that got duration through the 0x47 step has it as the last column instead, so
        // its position differs between fresh and upgraded databases and only lookup by name
        // matches both.
        String sql = "CREATE TABLE IF NOT EXISTS tv_recent_file ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "fsid BIGINT NOT NULL,"
                + "view_time INTEGER NOT NULL DEFAULT " + 0 + ","
                + "duration BIGINT NOT NULL DEFAULT " + 0 + ","
                + "record_id TEXT NOT NULL,"
                + "UNIQUE(fsid ,record_id) ON CONFLICT REPLACE"
                + ")";
        KernelLog.d(TAG, sql);
        db.execSQL(sql);
    }
}
