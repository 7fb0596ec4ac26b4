/*
 * An upgrade step that adds the person table, the image-person link table and the two face
 * triggers on cloud_image_files to an existing database. Its SQL matches what
 * ShareCloudImageDatabase.onCreate runs for the same objects, so upgraded files and newly created
 * files end up with the same person schema.
 */
package com.baidu.netdisk.sharecloudimage.provider;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IVersion;

final class ShareCloudImageVersion2 implements IVersion {

    /**
     * Tables are created before the triggers that write to image_person_table; every statement
     * uses IF NOT EXISTS, so running this step on a file that already has these objects leaves it
     * unchanged.
     */
    @Override
    public void upgrade(SQLiteDatabase db) {
        // 新增PERSON相关的两个表
        createPersonTable(db);
        createImagePersonTable(db);
        // 新增人脸相关的Trigger
        createFaceTriggers(db);
    }

    /**
     * Must stay identical to createPersonTable in ShareCloudImageDatabase, or upgraded and new
     * databases would hold different person schemas.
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
    // 添加数据库相关的Trigger
    private void createFaceTriggers(SQLiteDatabase db) {
        // CREATE TRIGGER fails when cloud_image_files is absent, so this step expects the file
        // table to exist already; the triggers delete link rows along with a deleted file and copy
        // parent_path changes onto them.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS image_face_delete AFTER DELETE " +
                "ON cloud_image_files FOR EACH ROW BEGIN " + "DELETE FROM image_person_table" +
                " WHERE old.server_path=image_person_table.server_path" +
                ";" + "END;");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS image_face_parentpath_update AFTER UPDATE " +
                "ON cloud_image_files FOR EACH ROW BEGIN " + "UPDATE image_person_table SET parent_path" +
                "=new.parent_path WHERE image_person_table.server_path=" +
                "old.server_path" + ";" + "END;");
    }

}
