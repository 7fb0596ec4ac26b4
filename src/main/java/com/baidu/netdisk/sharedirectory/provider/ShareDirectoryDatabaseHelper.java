/*
 * Defines the schema of the collaboration-space database. On first creation it builds the tables,
 * then the triggers and indexes that act on them, then a view that joins root directories to their
 * permissions. Root and nested entries are keyed by server_path, and the triggers keep the
 * permissions table, the diff-cursor table and nested rows in step when an entry is deleted, moved
 * or renamed. A BEFORE INSERT trigger makes the permissions table keep, per path, only the entry
 * with the highest priority seen. Upgrades of an existing database go through the factory returned
 * by getUpgradable, against the version number passed to the superclass.
 */
package com.baidu.netdisk.sharedirectory.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseHelper;
import com.baidu.netdisk.db.IUpgradable;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * 和协作空间有关的DB帮助类
 */
class ShareDirectoryDatabaseHelper extends DatabaseHelper {
    /**
     * Database version handed to the superclass constructor along with the built file name.
     */
    private static final int SHOULD_UPGRADE_VERSION = 5;

    /**
     * Each distinct databaseName gives its own database file, since it becomes the prefix of the
     * file name.
     */
    ShareDirectoryDatabaseHelper(Context context, String databaseName) {
        super(context, buildDbName(databaseName), null, SHOULD_UPGRADE_VERSION);
    }

    /**
     * Appends the fixed suffix with no separator, so the prefix "abc" gives
     * "abcshare_directory.db" and an empty prefix gives the suffix alone.
     */
    private static String buildDbName(String databaseName) {
        return databaseName +
                "share_directory.db";
    }

    /**
     * Returns a new ShareDirectoryUpgradeFactory on each call; it is the object the superclass
     * receives for upgrading this database.
     */
    @Override
    protected IUpgradable getUpgradable() {
        return new ShareDirectoryUpgradeFactory();
    }

    /**
     * The tables must exist first because the triggers, indexes and view all name them, and the
     * view is built last so that share_directory_files_permission already exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
        createTriggers(db);
        createIndexes(db);
        createRootFilePermissionView(db);
    }

    /**
     * SELECT * keeps every root_directory column, and the permission table's server_path is
     * renamed per_path so the two do not clash. Because of the LEFT OUTER JOIN, a root with no
     * permission row still appears, with permissions_code and permissions_source NULL.
     */
    private void createRootFilePermissionView(SQLiteDatabase db){
        String rootFilePermissionView = "CREATE VIEW root_file_permission_view AS " + "SELECT * FROM " +
                "root_directory" +
                "" + "  LEFT OUTER JOIN (SELECT " +
                "server_path" +
                " AS per_path," +
                "permissions_code" + "," +
                "permissions_source" +
                " FROM " + "share_directory_files_permission" + //右表别名
                ") AS per ON (" +//设置左右表别名
                "root_directory.server_path" +//左表主键
                " = per.per_path)";//右表外键
        db.execSQL(rootFilePermissionView);
    }


    /**
     * Every table below declares a UNIQUE key with ON CONFLICT REPLACE, so inserting a row with an
     * existing key deletes the old row and inserts the new one instead of failing. For example, a
     * second insert of server_path "/a" into root_directory leaves one row holding the newer
     * values. Several statements use plain CREATE TABLE without IF NOT EXISTS, so this method
     * expects a database in which those tables are absent.
     */
    private void createTables(SQLiteDatabase db) {
        // Only this first statement is guarded: an IllegalStateException from it is logged, and
        // the remaining tables are still created.
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    "root_directory" + " ("
                    + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "fid" + " TEXT not null,"
                    + "server_path" + " TEXT not null,"
                    + "file_name" + " TEXT not null,"
                    + "isdir" + " INTEGER NOT NULL DEFAULT 0,"
                    + "state" + " INTEGER NOT NULL DEFAULT 0,"
                    + "file_category" + " INTEGER NOT NULL DEFAULT -1,"
                    + "file_property" + " INTEGER NOT NULL DEFAULT -1,"
                    + "parent_path" + " TEXT,"
                    + "blocklist" + " TEXT,"
                    + "file_md5" + " TEXT,"
                    + "s3_handle" + " TEXT,"
                    + "file_size" + " INTEGER,"
                    + "server_ctime" + " INTEGER,"
                    + "server_mtime" + " INTEGER,"
                    + "client_ctime" + " INTEGER,"
                    + "client_mtime" + " INTEGER,"
                    + "is_my_shared_root_directory" + " BOOLEAN,"
                    + "owner_uk" + " BIGINT NOT NULL,"
                    + "owner_uname" + " TEXT,"
                    + "owner_remark" + " TEXT,"
                    + "group_id" + " BIGINT NOT NULL,"
                    + "image_status" + " INTEGER NOT NULL DEFAULT 1,"
                    + "update_timestamp" + " BIGINT NOT NULL,"
                    + "file_sort_name" + " TEXT,"
                    + "UNIQUE(" + "server_path" + ") ON CONFLICT REPLACE" + ")");
        } catch (IllegalStateException e) {
            Logger2.e("ShareDirectoryDatabase", "ignore", e);
        }

        db.execSQL("CREATE TABLE IF NOT EXISTS " + "share_directory_files" + " ("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "fid" + " TEXT not null,"
                + "server_path" + " TEXT not null,"
                + "file_name" + " TEXT not null,"
                + "isdir" + " INTEGER NOT NULL DEFAULT 0,"
                + "state" + " INTEGER NOT NULL DEFAULT 0,"
                + "file_category" + " INTEGER NOT NULL DEFAULT -1,"
                + "file_property" + " INTEGER NOT NULL DEFAULT -1,"
                + "parent_path" + " TEXT,"
                + "blocklist" + " TEXT,"
                + "file_md5" + " TEXT,"
                + "s3_handle" + " TEXT,"
                + "file_size" + " INTEGER,"
                + "server_ctime" + " INTEGER,"
                + "server_mtime" + " INTEGER,"
                + "client_ctime" + " INTEGER,"
                + "client_mtime" + " INTEGER,"
                + "is_my_shared_root_directory" + " BOOLEAN,"
                + "owner_uk" + " BIGINT NOT NULL,"
                + "file_sort_name" + " TEXT,"
                + "UNIQUE(" + "server_path" + ") ON CONFLICT REPLACE" + ")"
        );

        // Holds one cursor and last diff time per server_path; the directories_delete trigger
        // removes the row when the root_directory entry with that path is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "differences" + " ("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "server_path" + " TEXT NOT NULL,"
                + "cursor" + " TEXT NOT NULL,"
                + "last_diff_time" + " BIGINT NOT NULL,"
                + "UNIQUE(" + "server_path" + ") ON CONFLICT REPLACE" + ")"
        );

        // Keyed by server_path like the file tables, but here parent_path is required rather than
        // optional.
        db.execSQL("CREATE TABLE " + "refresh_directory_files" + " (" +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fid" + " TEXT not null," +
                "server_path" + " TEXT not null," +
                "parent_path" + " TEXT not null," +
                "UNIQUE(" + "server_path" + ") ON CONFLICT REPLACE" + ")");

        db.execSQL("CREATE TABLE " + "operation_log" + " ("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "uk" + " BIGINT,"
                + "uname" + " TEXT,"
                + "tpl" + " INTEGER,"
                + "category" + " INTEGER,"
                + "operation" + " INTEGER,"
                + "extra" + " TEXT,"
                + "gid" + " BIGINT,"
                + "ctime" + " BIGINT,"
                + "avatar" + " TEXT,"
                + "ltime" + " BIGINT,"
                + "UNIQUE(" + "_id" + ") ON CONFLICT REPLACE" + ")"
        );

        // The uniqueness key is path, filename and status together, so the same file can hold one
        // row for each status value.
        db.execSQL("CREATE TABLE " + "change_notification" + " ("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "path" + " TEXT,"
                + "filename" + " TEXT,"
                + "status" + " INTEGER,"
                + "is_owner" + " INTEGER,"
                + "groupid" + " BIGINT,"
                + "uk" + " BIGINT,"
                + "fid" + " BIGINT,"
                + "parent_path" + " TEXT,"
                + "UNIQUE(" + "path" + ","
                + "filename" + ","
                + "status" + ") ON CONFLICT REPLACE" + ")"
        );

        // Keyed by fid plus owner_uk, so the same fid under two different owners keeps two
        // separate rows.
        String createTableBabyTypeInformation = "CREATE TABLE " + "baby_type_information" + " (" +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fid" + " BIGINT NOT NULL," +
                "c_time" + " TEXT," +
                "m_time" + " TEXT," +
                "baby_name" + " TEXT NOT NULL," +
                "baby_gender" + " INTEGER NOT NULL," +
                "cover_image_fid" + " TEXT," +
                "baby_birthday" + " BIGINT NOT NULL," +
                "baby_relationship" + " TEXT NOT NULL," +
                "owner_uk" + " BIGINT NOT NULL," +
                "root_fid" + " BIGINT," +
                "UNIQUE(" + "fid" + "," + "owner_uk" + ") ON CONFLICT REPLACE" +
                ")";
        db.execSQL(createTableBabyTypeInformation);

        // Uses the same fid plus owner_uk key as baby_type_information, with fewer descriptive
        // columns.
        String createTableTravelTypeInformation = "CREATE TABLE " + "travel_type_information" + " (" +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fid" + " BIGINT NOT NULL," +
                "owner_uk" + " BIGINT NOT NULL," +
                "c_time" + " TEXT," +
                "m_time" + " TEXT," +
                "cover_image_fid" + " TEXT," +
                "root_fid" + " BIGINT," +
                "UNIQUE(" + "fid" + "," + "owner_uk" + ") ON CONFLICT REPLACE" +
                ")";
        db.execSQL(createTableTravelTypeInformation);

        // permissions_priority decides which insert wins under the permission_insert_check
        // trigger, and permissions_code and permissions_source are the columns the root view
        // exposes.
        String createTableShareDirectoryFilesPermission = "CREATE TABLE IF NOT EXISTS " + "share_directory_files_permission" + "(" +
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "fid" + " BIGINT NOT NULL," +
                "server_path" + " TEXT NOT NULL," +
                "permissions_priority" + " INTEGER DEFAULT 0," +
                "permissions_code" + " INTEGER DEFAULT 0, " +
                "permissions_source" + " INTEGER DEFAULT 0, " +
                "UNIQUE(" + "server_path" + ") ON CONFLICT REPLACE" + ")";
        db.execSQL(createTableShareDirectoryFilesPermission);
    }


    /**
     * The triggers match descendants by prefix: a row counts as under a directory when its path is
     * LIKE the directory's server_path followed by '/%'. Deleting "/a" therefore reaches "/a/b/c"
     * but not "/ab".
     */
    private void createTriggers(SQLiteDatabase db) {
        // 当父目录被全部删除时，子目录也被删除
        db.execSQL("CREATE TRIGGER IF NOT EXISTS files_delete AFTER DELETE ON "
                + "share_directory_files"
                + " FOR EACH ROW BEGIN DELETE FROM "
                + "share_directory_files" + " WHERE old." + "isdir"
                + "=1" + " AND "
                + "parent_path" + " LIKE old." + "server_path" + "||'/%';"
                + " END;");

        // Deleting a root removes its own permission row. When the root was a directory, it also
        // removes the permission rows and share_directory_files rows that lie under its path. A
        // file root (isdir 0) clears only its own permission row.
        String deleteDirectoryPermission = "CREATE TRIGGER IF NOT EXISTS " +
                "directories_delete_permission" +
                " AFTER DELETE ON " + "root_directory" +
                " FOR EACH ROW BEGIN " +
                "DELETE FROM " +
                "share_directory_files_permission" +
                " WHERE " +
                "server_path" +
                " = old.server_path;" +
                " DELETE FROM " + "share_directory_files_permission" +
                " WHERE old." + "isdir" +
                "=1" + " AND " +
                "server_path" + " LIKE old." +
                "server_path" + "||'/%';" +
                " DELETE FROM " + "share_directory_files" +
                " WHERE old." + "isdir" + "=1" + " AND " + "parent_path" + " LIKE old." + "server_path" + "||'/%';" +
                " END;";
        db.execSQL(deleteDirectoryPermission);

        // Does the same permission cleanup for deletions from share_directory_files: the entry's
        // own permission row always goes, plus the rows under its path when the entry was a
        // directory.
        String deleteNestingDirectoryPermission = "CREATE TRIGGER IF NOT EXISTS " +
                "sub_directories_delete_permission" +
                " AFTER DELETE ON " + "share_directory_files" +
                " FOR EACH ROW BEGIN " +
                "DELETE FROM " + "share_directory_files_permission" +
                " WHERE " + "server_path" +
                "=old.server_path; DELETE FROM " + "share_directory_files_permission" +
                " WHERE old." + "isdir" + "=1" + " AND " +
                "server_path" + " LIKE old." +
                "server_path" + "||'/%';" +
                " END;";
        db.execSQL(deleteNestingDirectoryPermission);


        // RAISE(IGNORE) drops the insert without error when a row for the same path already holds
        // a strictly higher priority. Example: with stored priority 2, an insert with priority 1
        // is skipped, while priority 2 or 3 passes and the UNIQUE REPLACE then overwrites the
        // stored row.
        String permissionInsertCheck = "CREATE TRIGGER IF NOT EXISTS " +
                "permission_insert_check" +
                " BEFORE INSERT ON " + "share_directory_files_permission" +
                " FOR EACH ROW BEGIN SELECT RAISE(IGNORE) WHERE (SELECT " +
                "permissions_priority" +
                " FROM " +
                "share_directory_files_permission" +
                " WHERE " + "server_path" +
                " = new." + "server_path" + " AND " +
                "permissions_priority" +
                " > new." + "permissions_priority" + " )NOTNULL;" +
                " END;";
        db.execSQL(permissionInsertCheck);

        // Keeps a permission row attached when a root's server_path changes by rewriting the
        // matching path; only a row with exactly the old path is rewritten, not rows for paths
        // beneath it.
        String rootPermissionUpdate = "CREATE TRIGGER IF NOT EXISTS " +
                "root_permission_update" +
                " AFTER UPDATE ON " + "root_directory" +
                " FOR EACH ROW BEGIN UPDATE " +
                "share_directory_files_permission" +
                " SET " +
                "server_path" +
                " = new." + "server_path" +
                " WHERE " +
                "server_path" +
                " = old." + "server_path" + ";" +
                " END;";
        db.execSQL(rootPermissionUpdate);

        // Carries the path over in the same way for entries in share_directory_files.
        String subRootPermissionUpdate = "CREATE TRIGGER IF NOT EXISTS " + "sub_root_permission_update" +
                " AFTER UPDATE ON " + "share_directory_files" +
                " FOR EACH ROW BEGIN " +
                "UPDATE " + "share_directory_files_permission" +
                " SET " + "server_path" +
                " = new." + "server_path" +
                " WHERE " + "server_path" +
                " = old." + "server_path" + ";" +
                " END;";
        db.execSQL(subRootPermissionUpdate);

        // Drops the stored diff cursor for a root path once that root row is deleted.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS " + "directories_delete"
                + " AFTER DELETE ON " + "root_directory"
                + " FOR EACH ROW BEGIN DELETE FROM " + "differences" + " WHERE " + "server_path" + "= old." + "server_path" + ";"
                + " END;");
        // 当父目录有移动操作时，子目录也随着进行移动
        try {
            // For a directory whose server_path changed, this swaps the old prefix for the new one
            // on rows beneath it. Example: moving "/a" to "/b" turns server_path "/a/c/d" and
            // parent_path "/a/c" into "/b/c/d" and "/b/c", because substr starting at
            // length("/a")+1 = 3 keeps "/c/d". This statement lacks IF NOT EXISTS, and an
            // IllegalStateException from it is logged and ignored.
            db.execSQL("CREATE TRIGGER files_move AFTER UPDATE ON "
                    + "share_directory_files" + " BEGIN UPDATE "
                    + "share_directory_files" + " SET " + "server_path"
                    + "=" + "new." + "server_path" + "||substr(" + "server_path"
                    + ",length(old." + "server_path" + ")+1)" + ","
                    + "parent_path"
                    + "=" + "new." + "server_path" + "||substr(" + "parent_path"
                    + ",length(old." + "server_path" + ")+1)" + " WHERE old."
                    + "isdir" + "=" + 1 + " AND " + "old." + "server_path"
                    + " <> " + "new." + "server_path" + " AND " + "parent_path"
                    + " LIKE old." + "server_path" + "||'/%'; END;");
        } catch (IllegalStateException e) {
            Logger2.e("ShareDirectoryDatabase", "ignore", e);
        }
    }

    /**
     * Each index is tried on its own, so an IllegalStateException on one is logged without
     * skipping the other. PARENT_PATH speeds up lookups of share_directory_files rows by
     * parent_path.
     */
    private void createIndexes(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE INDEX IF NOT EXISTS PARENT_PATH ON " + "share_directory_files" + "(" + "parent_path" + ")");
        } catch (IllegalStateException e) {
            Logger2.e("ShareDirectoryDatabase", "ignore", e);
        }
        try {
            db.execSQL("CREATE INDEX IF NOT EXISTS PERMISSIONS_SERVER_PATH ON " + "share_directory_files_permission" + "(" + "server_path" + ")");
        } catch (IllegalStateException e) {
            Logger2.e("ShareDirectoryDatabase", "ignore", e);
        }
    }
}
