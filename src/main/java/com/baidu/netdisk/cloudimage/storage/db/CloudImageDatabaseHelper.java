/*
 * Creates and upgrades the per-space cloud image SQLite database. onCreate builds the version-1
 * tables and indexes, then hands over to onUpgrade from 1 to DATABASE_VERSION, using the
 * VersionFactory that getUpgradable supplies. The album cache methods empty two cache tables
 * without dropping them.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.IUpgradable;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * 云图数据库 (每个空间一个文件, 以空间 id 为前缀). 新建时先建第 1 版的表, 再依次执行 VersionFactory
 * 的各版升级, 所以新库与逐版升级上来的库结构相同.
 */
public class CloudImageDatabaseHelper extends DatabaseHelper {

    private static final String TAG = "CloudImageDatabaseHelper";

    private static final String DATABASE_FILE_NAME = "cloud_image.db";

    /** 与 VersionFactory 的最后一版一致. */
    private static final int DATABASE_VERSION = 22;

    public CloudImageDatabaseHelper(Context context, String namePrefix) {
        // namePrefix is placed directly before "cloud_image.db"; for example, prefix "a_" names
        // the file "a_cloud_image.db".
        super(context, namePrefix + DATABASE_FILE_NAME, null, DATABASE_VERSION);
    }

    @Override
    protected IUpgradable getUpgradable() {
        return new VersionFactory();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.d(TAG, "onCreate");
        // The live table and its cache table get identical version-1 columns from the same helper.
        createFileTable(db, "cloud_image_files");
        createFileTable(db, "cloud_image_files_cache");
        // ON CONFLICT REPLACE on server_path means that inserting a cursor for a path already
        // present deletes the old row and inserts the new one with a fresh _id. So each path keeps
        // exactly one cursor.
        db.execSQL("CREATE TABLE IF NOT EXISTS differences ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "server_path TEXT NOT NULL,"
                + "cursor TEXT NOT NULL,"
                + "UNIQUE(server_path) ON CONFLICT REPLACE"
                + ")");
        // Both indexes cover only cloud_image_files; the cache table gets no index here.
        db.execSQL("CREATE INDEX IF NOT EXISTS cloudimage_datetaken_index ON cloud_image_files"
                + "(date_taken DESC)");
        db.execSQL("CREATE INDEX IF NOT EXISTS cloudimage_yearmonthday_index ON cloud_image_files"
                + "(year DESC,month DESC,day DESC)");
        // Starting at 1 matches the tables just created. Starting any higher would skip the steps
        // that add the later columns.
        onUpgrade(db, 1, DATABASE_VERSION);
    }

    /** 第 1 版的文件表; 宽高、父目录、类别等列由后面各版加上. */
    private void createFileTable(SQLiteDatabase db, String tableName) {
        // IF NOT EXISTS turns a call for an existing table into a no-op that keeps its rows. fs_id
        // and server_path are the required text columns, and the date, location, recovery and
        // state columns default to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "city TEXT,"
                + "country TEXT,"
                + "district TEXT,"
                + "province TEXT,"
                + "street TEXT,"
                + "day INTEGER NOT NULL DEFAULT 0,"
                + "month INTEGER NOT NULL DEFAULT 0,"
                + "year INTEGER NOT NULL DEFAULT 0,"
                + "latitude INTEGER NOT NULL DEFAULT 0,"
                + "longitude INTEGER NOT NULL DEFAULT 0,"
                + "recovery INTEGER NOT NULL DEFAULT 0,"
                + "date_taken INTEGER NOT NULL DEFAULT 0,"
                + "client_ctime INTEGER,"
                + "client_mtime INTEGER,"
                + "file_md5 TEXT,"
                + "state INTEGER NOT NULL DEFAULT 0,"
                + "file_name TEXT,"
                + "server_ctime INTEGER,"
                + "server_mtime INTEGER,"
                + "server_path TEXT NOT NULL,"
                + "file_size INTEGER,"
                + "fs_id TEXT NOT NULL,"
                + "UNIQUE(server_path) ON CONFLICT REPLACE"
                + ");");
    }

    /** 清空相册缓存 (全部与精选). */
    public void clearAlbumCache(SQLiteDatabase db) {
        // A null where clause deletes every row but keeps the tables.
        db.delete("cloud_album_files_cache", null, null);
        db.delete("cloud_album_selected_files_cache", null, null);
    }

    /**
     * 重建相册缓存: 清空后由各筛选视图重新并入 (provider 的 5201 等路径).
     */
    public void rebuildAlbumCache(SQLiteDatabase db) {
        // Only clears the caches; no rows are inserted here.
        clearAlbumCache(db);
    }
}
