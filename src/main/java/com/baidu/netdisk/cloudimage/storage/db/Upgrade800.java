/*
 * Adds parent_path to the two image tables and backfills it for existing cloud rows. It then
 * creates a search table, person and tag tables, indexes on cloud_image_files, and triggers that
 * keep the person and tag link tables in step with deletes and updates of cloud_image_files. The
 * steps run in order inside one try, and a SQLiteException from any of them is logged and
 * swallowed, so the later steps are skipped and the caller is not told. The backfill has its own
 * catch, so if it fails the table creation still goes ahead.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 数据库升级：增加parent_path字段，创建搜索、人物、标签相关表及索引和触发器
 */
public class Upgrade800 implements IVersion {
    @Override
    public void upgrade(SQLiteDatabase db) {
        try {
            addParentPathColumn(db);
            createSearchTable(db, "cloud_image_search");
            createIndexes(db);
            createPersonTable(db);
            createImagePersonTable(db);
            createTagsConfigTable(db);
            createImageTagTable(db);
            createTriggers(db);
        } catch (SQLiteException e) {
            KernelLog.e("Version800", "Upgrade failed!", e);
        }
    }

    private void addParentPathColumn(SQLiteDatabase db) {
        new TableBuilder("cloud_image_files")
                .addColumn("parent_path", "TEXT")
                .execute(db);

        new TableBuilder("cloud_image_files_cache")
                .addColumn("parent_path", "TEXT")
                .execute(db);

        // A failed backfill is logged and swallowed here, so upgrade continues with the table
        // creation.
        try {
            // 由server_path去掉末尾的file_name得到parent_path
            final String sql = "UPDATE cloud_image_files SET parent_path=substr(server_path,1,(length(server_path)-length(file_name)))";
            // Example: server_path "/photos/a.jpg" (13 chars) and file_name "a.jpg" (5) give
            // substr(server_path,1,8) = "/photos/", keeping the trailing slash. A NULL file_name
            // makes parent_path NULL. Only cloud_image_files is backfilled; cache rows keep NULL.
            db.execSQL(sql);
        } catch (SQLiteException e) {
            KernelLog.e("Version800", "Upgrade failed!", e);
        }
    }

    /**
     * The columns mirror cloud_image_files up to parent_path, and re-inserting an fs_id replaces
     * its row. The name is concatenated straight into the SQL, so it must be a valid identifier;
     * upgrade passes cloud_image_search.
     */
    private void createSearchTable(SQLiteDatabase db, String name) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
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
                + "server_path TEXT,"
                + "file_size INTEGER,"
                + "fs_id TEXT NOT NULL,"
                + "image_width INTEGER,"
                + "image_height INTEGER,"
                + "parent_path TEXT,"
                + "UNIQUE(fs_id) ON CONFLICT REPLACE"
                + ");");
    }


    /**
     * person_id is unique with REPLACE, so saving a person again overwrites the whole row rather
     * than failing.
     */
    private void createPersonTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS person_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "person_id TEXT NOT NULL,"
                + "person_name TEXT,"
                + "cover_url TEXT,"
                + "relation TEXT,"
                + "phone TEXT,"
                + "uk INTEGER,"
                + "count INTEGER,"
                + "UNIQUE(person_id) ON CONFLICT REPLACE"
                + ");");
    }

    /**
     * Holds one row per (fs_id, person_id) pair. parent_path is copied here and kept current by
     * the update trigger in createTriggers.
     */
    private void createImagePersonTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS image_person_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "fs_id INTEGER,"
                + "person_id TEXT NOT NULL,"
                + "parent_path TEXT,"
                + "uk INTEGER,"
                + "UNIQUE(fs_id,person_id) ON CONFLICT REPLACE"
                + ");");
    }


    /**
     * tag_id is unique with REPLACE, so re-saving a tag's config overwrites its name and is_show.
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
     * Holds one row per (fs_id, tag_id) pair. date_taken and parent_path are stored with the link,
     * and the update trigger keeps parent_path in step with cloud_image_files.
     */
    private void createImageTagTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS image_tag_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "fs_id INTEGER,"
                + "tag_id TEXT NOT NULL,"
                + "date_taken INTEGER,"
                + "parent_path TEXT,"
                + "UNIQUE(fs_id,tag_id) ON CONFLICT REPLACE"
                + ");");
    }

    /**
     * Package-private, unlike the other steps. IF NOT EXISTS makes a repeated run skip any index
     * that already exists; the server_path index takes the column's name as its own.
     */
    void createIndexes(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX IF NOT EXISTS cloudimage_datetaken_index ON cloud_image_files(date_taken DESC)");
        db.execSQL("CREATE INDEX IF NOT EXISTS cloudimage_yearmonthday_index ON cloud_image_files(year DESC,month DESC,day DESC)");
        db.execSQL("CREATE INDEX IF NOT EXISTS cloudimage_cache_datetaken_index ON cloud_image_files_cache(date_taken DESC)");
        db.execSQL("CREATE INDEX IF NOT EXISTS server_path ON cloud_image_files(server_path)");
        db.execSQL("CREATE INDEX IF NOT EXISTS cloudimage_fs_id_index ON cloud_image_files(fs_id DESC)");
    }

    void createTriggers(SQLiteDatabase db) {
        // 删除或更新cloud_image_files的记录时，同步人物和标签关联表
        db.execSQL("CREATE TRIGGER IF NOT EXISTS image_face_delete"
                + " AFTER DELETE ON cloud_image_files"
                + " FOR EACH ROW"
                + " BEGIN"
                + " DELETE FROM image_person_table WHERE old.fs_id=image_person_table.fs_id;"
                + "END;");

        db.execSQL("CREATE TRIGGER IF NOT EXISTS image_tag_delete"
                + " AFTER DELETE ON cloud_image_files"
                + " FOR EACH ROW"
                + " BEGIN"
                + " DELETE FROM image_tag_table WHERE old.fs_id=image_tag_table.fs_id;"
                + "END;");

        // The update triggers fire on any UPDATE of a cloud_image_files row, not only on a
        // parent_path change. They copy new.parent_path to the link rows matched by old.fs_id, so
        // changing only state still rewrites parent_path with the same value.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS image_face_parentpath_update"
                + " AFTER UPDATE ON cloud_image_files"
                + " FOR EACH ROW"
                + " BEGIN"
                + " UPDATE image_person_table SET parent_path=new.parent_path WHERE image_person_table.fs_id=old.fs_id;"
                + "END;");

        db.execSQL("CREATE TRIGGER IF NOT EXISTS image_tag_parentpath_update"
                + " AFTER UPDATE ON cloud_image_files"
                + " FOR EACH ROW"
                + " BEGIN"
                + " UPDATE image_tag_table SET parent_path=new.parent_path WHERE image_tag_table.fs_id=old.fs_id;"
                + "END;");


    }
}
