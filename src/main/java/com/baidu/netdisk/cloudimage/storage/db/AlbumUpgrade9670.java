/*
 * Database upgrade step that adds local-media and selected-files storage for the cloud album.
 * upgrade runs a fixed sequence: create the local_media_files table, create the filter views, add
 * five columns to cloud_album_files_cache, then create cloud_album_selected_files_cache and its
 * date_taken index. Only the column additions are guarded, so a failure in any other step throws
 * out of upgrade and the steps after it do not run. The selected-files table has the same columns
 * that extendCacheTable adds to the existing cache table, so both tables hold rows of the same
 * shape.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * @ClassName: AlbumUpgrade9670
 * @Package com.baidu.netdisk.cloudimage.storage.db;
 */
public class AlbumUpgrade9670 implements IVersion {

    @Override
    public void upgrade(SQLiteDatabase db) {
        Logger2.d("Version9670", "9670版本，执行数据库升级操作");
        createLocalMediaTable(db);
        createCloudAlbumViews(db);
        extendCacheTable(db);
        // The selected-files table has to exist before the index statement below runs, because
        // CREATE INDEX fails on a missing table.
        createCacheTable(db, "cloud_album_selected_files_cache");
        db.execSQL("CREATE INDEX IF NOT EXISTS cloudalbum_cache_datetaken_index ON cloud_album_selected_files_cache(date_taken DESC)");
        Logger2.d("Version9670", "9670版本，数据库升级操作完毕");
    }

    private void createLocalMediaTable(SQLiteDatabase db){
        Logger2.d("album_tag", "创建本地媒体表");
        // Rows are keyed by local_url. With ON CONFLICT REPLACE, inserting a row whose local_url
        // matches an existing row deletes the old row and inserts the new one with a fresh _id.
        // The NOT NULL columns default to 0, so an insert that supplies only local_url still
        // succeeds.
        db.execSQL("CREATE TABLE IF NOT EXISTS local_media_files(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "local_url TEXT NOT NULL," +
                "file_category INTEGER NOT NULL DEFAULT 0," +
                "backup_state INTEGER NOT NULL DEFAULT 0," +
                "thumbnail_url TEXT," +
                "file_size INTEGER NOT NULL DEFAULT 0," +
                "tag_id INTEGER NOT NULL DEFAULT 0," +
                "suffix_name TEXT," +
                "image_width INTEGER NOT NULL DEFAULT 0," +
                "image_height INTEGER NOT NULL DEFAULT 0," +
                "date_taken INTEGER NOT NULL DEFAULT 0," +
                "duration INTEGER NOT NULL DEFAULT 0," +
                "day INTEGER NOT NULL DEFAULT 0," +
                "month INTEGER NOT NULL DEFAULT 0," +
                "year INTEGER NOT NULL DEFAULT 0," +
                "client_ctime INTEGER," +
                "file_name TEXT," +
                "UNIQUE(local_url ) ON CONFLICT REPLACE);");
        Logger2.d("album_tag", "创建本地媒体表完毕");
    }

    private void createCloudAlbumViews(SQLiteDatabase db){
        Logger2.d("album_tag", "创建云图相关的视图");
        //创建所有的view
        db.execSQL(AlbumAllViews.createLocalMediaFilterView);
        db.execSQL(AlbumAllViews.createLocalImageFilterView);
        db.execSQL(AlbumAllViews.createLocalVideoFilterView);

        //创建云图的filter视图
        db.execSQL(AlbumSelectedViews.createSelectedFilterView);
        //创建云图的group视图
        db.execSQL(AlbumSelectedViews.createSelectedLocalMediaFilterView);
        //创建云图的所有图片的视图
        db.execSQL(AlbumSelectedViews.createSelectedLocalImageFilterView);
        //创建云图的全集视图
        db.execSQL(AlbumSelectedViews.createSelectedLocalVideoFilterView);
        Logger2.d("album_tag", "创建云图相关的视图完毕");
    }

    private void extendCacheTable(SQLiteDatabase db){
        try{
            Logger2.d("album_tag", "扩展缓存表");
            // All five column additions share one try. If any execute throws, the exception is
            // logged, the columns after it are not attempted, and upgrade still carries on.
            TableBuilder tableBuilder = new TableBuilder("cloud_album_files_cache");
            // SQLite rejects ADD COLUMN with NOT NULL and no non-null default, so this column
            // carries an empty-string default.
            tableBuilder.addColumn("local_url", "TEXT NOT NULL DEFAULT ''").execute(db);
            tableBuilder.addColumn("backup_state", "INTEGER").execute(db);
            tableBuilder.addColumn("thumbnail_url", "TEXT").execute(db);
            tableBuilder.addColumn("suffix_name", "TEXT").execute(db);
            tableBuilder.addColumn("tag_id","INTEGER").execute(db);
            Logger2.d("album_tag", "扩展缓存表 完成");
        }catch (Exception e){
            Logger2.e("Version9670", e.getMessage(), e);
        }
    }

    /**
     * Builds the schema by concatenating the table name, so the name must be a valid SQL
     * identifier. UNIQUE(fs_id) ON CONFLICT REPLACE keeps one row per fs_id. local_url is NOT NULL
     * with no default here, so every insert must supply it.
     */
    private void createCacheTable(SQLiteDatabase db, String tableName){
        db.execSQL("CREATE TABLE IF NOT EXISTS "+ tableName +"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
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
                "local_url TEXT NOT NULL," +
                "backup_state INTEGER," +
                "thumbnail_url TEXT," +
                "suffix_name TEXT," +
                "tag_id INTEGER," +
                "UNIQUE(fs_id) ON CONFLICT REPLACE);");
    }
}
