/*
 * Creates the SQLite schema for shared images: a file table keyed by server path, a differences
 * table holding one cursor per server path, tag and person tables, and the link rows from images
 * to tags and persons. onCreate builds every table, index and trigger of the current version in
 * one pass. Upgrades from older files go to ShareCloudImageUpgrader through getUpgradable. Four
 * triggers on cloud_image_files keep the image-tag and image-person link rows in step when a file
 * row is deleted or updated, so callers only write the file table for those changes.
 */
package com.baidu.netdisk.sharecloudimage.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.IUpgradable;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * 普通用户分享图片的数据库
 */
class ShareCloudImageDatabase extends DatabaseHelper {

    private static final String TAG = "ShareCloudImageDatabase";

    /**
     * Appended to the prefix given to the constructor, so each prefix opens its own file; the
     * prefix "u1_" opens "u1_share_cloud_image.db".
     */
    private static final String DATABASE_FILE_NAME = "share_cloud_image.db";

    /**
     * Schema version handed to the base helper; onCreate builds this version directly, including
     * the person tables and face triggers that ShareCloudImageVersion2 also adds.
     */
    private static final int DATABASE_VERSION = 2;

    private final Context mContext;

    /**
     * The prefix is joined to the file name with no separator, so callers must supply any
     * separator themselves; a null prefix becomes the text "null" in the name.
     */
    ShareCloudImageDatabase(Context context, String namePrefix) {
        super(context, namePrefix + DATABASE_FILE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * A new upgrader is built on every call, and it holds no state.
     */
    @Override
    protected IUpgradable getUpgradable() {
        return new ShareCloudImageUpgrader();
    }

    /**
     * Tables are created before the indexes and triggers that name them, because creating an index
     * or trigger on cloud_image_files needs that table to exist already.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger2.d(TAG, "onCreate");
        //create cloud_image_files table
        createFileTable(db, "cloud_image_files");
        //create differences table
        createDifferencesTable(db);
        //create indexes
        createIndexes(db);
        // create tags_config table
        createTagsConfigTable(db);
        // create person table
        createPersonTable(db);
        // create image_person table
        createImagePersonTable(db);
        // create image_tag table
        createImageTagTable(db);
        // create Triggers
        createTriggers(db);
    }

    /**
     * The table name is concatenated into the SQL unquoted, so it must be a plain identifier; the
     * indexes and triggers hard-code cloud_image_files, so they only cover a table created under
     * that name.
     */
    private void createFileTable(SQLiteDatabase db, String tableName) {
        // UNIQUE(server_path) ON CONFLICT REPLACE makes each insert an upsert by path: inserting
        // "/a.jpg" twice leaves one row, the second one, with a fresh _id when no _id is given.
        // server_path and fs_id must be non-null, and the counters and dates default to 0.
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
                + "image_width INTEGER,"
                + "image_height INTEGER,"
                + "parent_path TEXT,"
                + "UNIQUE(server_path) ON CONFLICT REPLACE"
                + ");");
    }

    /**
     * Holds one cursor string per server_path; writing a path again replaces its cursor instead of
     * adding a row.
     */
    private void createDifferencesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS differences ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "server_path TEXT NOT NULL,"
                + "cursor TEXT NOT NULL,"
                + "UNIQUE(server_path) ON CONFLICT REPLACE"
                + ")");
    }

    /**
     * Both indexes sort descending; the second is composite and led by year, so it serves filters
     * on year, or on year and month, but not on month or day alone.
     */
    private void createIndexes(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX IF NOT EXISTS cloudimage_datetaken_index ON cloud_image_files"
                + "(date_taken DESC)");
        db.execSQL("CREATE INDEX IF NOT EXISTS cloudimage_yearmonthday_index ON cloud_image_files"
                + "(year DESC,month DESC,day DESC)");
    }

    /**
     * Keeps one row per tag_id; saving a tag_id again replaces its tag_name and is_show values.
     */
    private void createTagsConfigTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tags_config_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tag_id TEXT NOT NULL,"
                + "tag_name TEXT,"
                + "is_show INTEGER,"
                + "UNIQUE(tag_id) ON CONFLICT REPLACE"
                + ");");
    }

    /**
     * The pair of server_path and tag_id is unique, so an image can carry many tags but each tag
     * only once; a trigger keeps parent_path here equal to the parent_path of the file row.
     */
    private void createImageTagTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS image_tag_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "server_path TEXT NOT NULL,"
                + "tag_id TEXT NOT NULL,"
                + "date_taken INTEGER,"
                + "parent_path TEXT,"
                + "UNIQUE(server_path,tag_id) ON CONFLICT REPLACE"
                + ");");
    }

    private void createTriggers(SQLiteDatabase db) {
        // When a file row is deleted, every image_tag_table row with the same server_path is
        // deleted with it.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS image_tag_delete AFTER DELETE " +
                "ON cloud_image_files FOR EACH ROW BEGIN " + "DELETE FROM image_tag_table" +
                " WHERE old.server_path=image_tag_table.server_path" +
                ";" + "END;");
        // Runs after any update of a file row, even one that leaves parent_path unchanged, and
        // copies the new parent_path to tag rows matched by the old server_path; if server_path
        // itself changed, those rows keep the old path.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS image_tag_parentpath_update AFTER UPDATE " +
                "ON cloud_image_files FOR EACH ROW BEGIN " + "UPDATE image_tag_table SET parent_path" +
                "=new.parent_path WHERE image_tag_table.server_path=" +
                "old.server_path" + ";" + "END;");
        // The same pair of delete and update triggers as above, applied to image_person_table.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS image_face_delete AFTER DELETE " +
                "ON cloud_image_files FOR EACH ROW BEGIN " + "DELETE FROM image_person_table" +
                " WHERE old.server_path=image_person_table.server_path" +
                ";" + "END;");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS image_face_parentpath_update AFTER UPDATE " +
                "ON cloud_image_files FOR EACH ROW BEGIN " + "UPDATE image_person_table SET parent_path" +
                "=new.parent_path WHERE image_person_table.server_path=" +
                "old.server_path" + ";" + "END;");
    }

    /**
     * A person_id may appear once per owner_uk; saving an existing pair replaces the whole row,
     * including count and cover_url.
     */
    private void createPersonTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS person_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "person_id TEXT NOT NULL,"
                + "owner_uk BIGINT NOT NULL,"
                + "person_name TEXT,"
                + "cover_url TEXT,"
                + "relation TEXT,"
                + "phone TEXT,"
                + "uk BIGINT,"
                + "count INTEGER,"
                + "UNIQUE(owner_uk,person_id) ON CONFLICT REPLACE"
                + ");");
    }

    /**
     * Unique on server_path and person_id, so a person is linked to a given image at most once;
     * owner_uk is not part of this key.
     */
    private void createImagePersonTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS image_person_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "server_path TEXT NOT NULL,"
                + "fs_id BIGINT NOT NULL,"
                + "person_id TEXT NOT NULL,"
                + "owner_uk BIGINT NOT NULL,"
                + "parent_path TEXT,"
                + "uk BIGINT,"
                + "UNIQUE(server_path,person_id) ON CONFLICT REPLACE"
                + ");");
    }
}
