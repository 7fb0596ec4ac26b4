/*
 * Upgrade step that adds the all-files filter view, the cloud_album_files_cache table, and a
 * descending date_taken index on that table. The three statements run in order inside one try, so
 * a failure stops the remaining ones. The exception is logged and swallowed, and upgrade returns
 * normally.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * 云图cloud cache库升级
 * @ClassName: CloudAlbumFilesCacheUpgrade
 * @Package com.baidu.netdisk.cloudimage.storage.db;
 */
public class CloudAlbumFilesCacheUpgrade implements IVersion{

    /**
     * One table name is shared by the table creation and the index statement, so both refer to the
     * same table.
     */
    private static final String CREATE_CLOUD_ALBUM_CACHE_TABLE = "cloud_album_files_cache";

    @Override
    public void upgrade(SQLiteDatabase db) {
        //增加云图view
        try {
            db.execSQL(AlbumAllViews.createAllFilterView);

            //增加cloud_album_files_cache表
            createFilesTable(db, CREATE_CLOUD_ALBUM_CACHE_TABLE);

            // Must run after createFilesTable. IF NOT EXISTS makes a repeat run a no-op when an
            // index with this name already exists.
            db.execSQL("CREATE INDEX IF NOT EXISTS cloudalbum_cache_datetaken_index ON " + CREATE_CLOUD_ALBUM_CACHE_TABLE + "(date_taken DESC)");

        }catch (Exception e){
            // The same fixed message is logged whichever of the three statements failed.
            Logger2.i("Version9650", "create view ALBUM_CLOUD_FILTER fail.");
        }
    }

    /**
     * Rows are keyed by fs_id, and a new row with an existing fs_id replaces the old one. This
     * schema lacks the local_url, backup_state, thumbnail_url, suffix_name and tag_id columns.
     */
    private void createFilesTable(SQLiteDatabase db, String tableName){
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "city TEXT," +
                "country TEXT," +
                "district TEXT," +
                "province TEXT," +
                "street TEXT," +
                "day INTEGER NOT NULL DEFAULT 0," +
                "month INTEGER NOT NULL DEFAULT 0," +
                "year INTEGER NOT NULL DEFAULT 0," +
                "latitude INTEGER NOT NULL DEFAULT 0," +
                "longitude INTEGER NOT NULL DEFAULT 0," +
                "recovery INTEGER NOT NULL DEFAULT 0," +
                "date_taken INTEGER NOT NULL DEFAULT 0," +
                "client_ctime INTEGER," +
                "client_mtime INTEGER," +
                "file_md5 TEXT," +
                "state INTEGER NOT NULL DEFAULT 0," +
                "file_name TEXT," +
                "server_ctime INTEGER," +
                "server_mtime INTEGER," +
                "server_path TEXT," +
                "file_size INTEGER," +
                "fs_id TEXT NOT NULL," +
                "image_width INTEGER," +
                "image_height INTEGER," +
                "parent_path TEXT," +
                "file_category INTEGER," +
                "duration INTEGER," +
                "image_orientation TEXT," +
                "face_info TEXT," +
                "UNIQUE(fs_id) ON CONFLICT REPLACE);");
    }
}
