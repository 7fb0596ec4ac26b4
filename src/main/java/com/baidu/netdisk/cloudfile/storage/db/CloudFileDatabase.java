/*
 * Builds the SQLite schema that caches cloud file data: the server file list, recycle bin,
 * directory refresh queue, file manager tasks and failures, baby and travel type records, search
 * results, image recognition results and operators, and image metadata, plus the views, triggers
 * and indexes over them. onCreate calls the private builders in a fixed order so each table exists
 * before anything that names it, and getMigration returns an upgrade object only for version 3.
 * Each builder assembles one statement in a StringBuilder and runs it with execSQL on the database
 * passed in; nothing is kept between calls. createIndices and dropIndices are public and static,
 * so callers can add or remove the same twelve indexes outside creation.
 */
package com.baidu.netdisk.cloudfile.storage.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.db.IDatabaseOpenable;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * Holds no fields; every method works only on the database it is given, so one instance can serve
 * any number of calls.
 */
public class CloudFileDatabase implements IDatabaseOpenable {

    /**
     * Declares no members; every table name below is written as a literal string inside the SQL.
     */
    public interface Tables {
    }

    /**
     * Declares no members; view names are likewise literal strings in the SQL below.
     */
    public interface Views {
    }

    /**
     * The order matters: every table must exist before the views, triggers and indexes that name
     * it, so cachefilelist, cloud_image_files and the recognition tables come first and
     * createIndexes follows createCloudImageFilesTable. Several CREATE TABLE statements lack IF
     * NOT EXISTS, so this runs only against an empty database and throws if one of those tables
     * already exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // cachefilelist goes first because both views, the nine cachefilelist indexes and all
        // three triggers name it.
        createCacheFileListTable(db, "cachefilelist");
        createRefreshDirectoryFilesTable(db);
        createFileManagerTaskTable(db);
        createFileManagerFailedListTable(db);
        createRecycleBinFilesTable(db);
        createBabyTypeInformationTable(db);
        createTravelTypeInformationTable(db);
        createSearchResultTable(db);
        createSearchRecognitionResultTable(db);
        createSearchRecognitionOperatorTable(db);
        // Needs cachefilelist and both recognition tables, which the calls above have just made.
        createSearchRecognitionView(db);
        // The trigger body deletes from search_recognition_result, so that table must already
        // exist.
        createFileDeleteSearchRecognitionTrigger(db);
        // cloud_file_ext must exist before createIndices, whose last three indexes are on it, and
        // before the file and image view that LEFT JOINs it.
        createCloudImageFilesTable(db);
        createImageCacheTable(db, "cloud_image_files_cache");
        createCloudFileImageView(db);
        createIndices(db);
        // Unlike the other trigger, the two directory triggers use CREATE TRIGGER without IF NOT
        // EXISTS, so a repeat call throws.
        createDirectoriesDeleteTrigger(db);
        createDirectoriesMoveTrigger(db);
        // A new database gets the columns and the file list view the upgrades give an old one.
        CloudFileSchemaSteps.INSTANCE.applyViews(db);
    }

    /**
     * Only a database at version 3 gets an upgrade handler; every other old version returns null,
     * and the caller decides what null means.
     */
    @Override
    public DatabaseMigration getMigration(int oldVersion) {
        switch (oldVersion) {
            case 3:
                return new CloudFileSchemaUpgrade();
            default:
                break;
        }

        // Every version other than 3 reaches this line, including any version higher than those
        // handled here.
        return null;
    }

    /**
     * IF NOT EXISTS lets these be rerun safely. The PARENT_PATH index is declared COLLATE NOCASE,
     * so only queries that compare parent_path with NOCASE collation can use it.
     */
    public static void createIndices(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX IF NOT EXISTS PARENT_PATH ON cachefilelist(parent_path COLLATE NOCASE)");
        db.execSQL("CREATE INDEX IF NOT EXISTS FILE_ID ON cachefilelist(fid)");
        db.execSQL("CREATE INDEX IF NOT EXISTS FILE_SERVER_PATH ON cachefilelist(server_path)");
        db.execSQL("CREATE INDEX IF NOT EXISTS FILE_NAME ON cachefilelist(file_name)");
        db.execSQL("CREATE INDEX IF NOT EXISTS FILE_SERVER_MTIME ON cachefilelist(server_mtime)");
        db.execSQL("CREATE INDEX IF NOT EXISTS FILE_SERVER_ATIME ON cachefilelist(server_atime)");
        db.execSQL("CREATE INDEX IF NOT EXISTS FILE_CATEGORY ON cachefilelist(file_category)");
        db.execSQL("CREATE INDEX IF NOT EXISTS FILE_IS_DIRECTORY ON cachefilelist(isdir)");
        db.execSQL("CREATE INDEX IF NOT EXISTS FILE_SORT_NAME ON cachefilelist(file_sort_name)");
        // CloudImageFile索引
        db.execSQL("CREATE INDEX IF NOT EXISTS cloudimage_datetaken_index ON cloud_file_ext(date_taken DESC)");
        // The index is named server_path, like the column. Index names share one namespace with
        // tables, views and triggers, so no other schema object may use this name. It also serves
        // the server_path join in v_cloud_file_ext.
        db.execSQL("CREATE INDEX IF NOT EXISTS server_path ON cloud_file_ext(server_path)");
        db.execSQL("CREATE INDEX IF NOT EXISTS file_name_index ON cloud_file_ext(file_name)");
    }

    /**
     * Drops the indices createIndices makes, e.g. before a large bulk write.
     */
    public static void dropIndices(SQLiteDatabase db) {
        // The names must match createIndices one for one; an index added there but not here
        // survives this drop.
        for (String index : new String[]{"PARENT_PATH", "FILE_ID", "FILE_SERVER_PATH", "FILE_NAME",
                "FILE_SERVER_MTIME", "FILE_SERVER_ATIME", "FILE_CATEGORY", "FILE_IS_DIRECTORY", "FILE_SORT_NAME",
                "cloudimage_datetaken_index", "server_path", "file_name_index"}) {
            // IF EXISTS makes a repeat call harmless, e.g. when dropIndices runs twice before
            // createIndices.
            db.execSQL("DROP INDEX IF EXISTS " + index);
        }
    }

    /**
     * 创建来自服务器的文件存储表，用来缓存一部分文件信息
     *
     * @param db
     */
    private void createCacheFileListTable(SQLiteDatabase db, String tableName) {
        // tableName is placed into the SQL unquoted, so it must be a plain identifier; onCreate
        // passes cachefilelist.
        StringBuilder createCacheFileListTableSql = new StringBuilder();
        // No IF NOT EXISTS, so calling this when the table already exists throws.
        createCacheFileListTableSql.append("CREATE TABLE ");
        createCacheFileListTableSql.append(tableName);
        // UNIQUE(server_path) ON CONFLICT REPLACE means inserting an existing path deletes the old
        // row and writes a new one with a new _id. For example, writing '/a/b.txt' twice leaves
        // one row holding the second write's values, so _id is not stable across refreshes. SQLite
        // fires delete triggers for rows removed this way only when recursive triggers are
        // enabled.
        createCacheFileListTableSql.append(" ")
                .append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("fid TEXT not null,")
                .append("server_path TEXT not null,")
                .append("file_name TEXT not null,")
                .append("isdir INTEGER NOT NULL DEFAULT 0,")
                .append("state INTEGER NOT NULL DEFAULT 0,")
                .append("file_category INTEGER NOT NULL DEFAULT -1,")
                .append("file_property INTEGER NOT NULL DEFAULT -1,")
                .append("parent_path TEXT,")
                .append("blocklist TEXT,")
                .append("file_md5 TEXT,")
                .append("s3_handle TEXT,")
                .append("file_size INTEGER,")
                .append("server_ctime INTEGER,")
                .append("server_mtime INTEGER,")
                .append("client_ctime INTEGER,")
                .append("client_mtime INTEGER,")
                .append("is_my_shared_root_directory BOOLEAN,")
                .append("file_is_collection BOOLEAN,")
                .append("server_atime INTEGER NOT NULL DEFAULT 0,")
                .append("wp_file INTEGER NOT NULL DEFAULT 0,")
                .append("pl INTEGER NOT NULL DEFAULT 0,")
                .append("tkbind_id INTEGER NOT NULL DEFAULT 0,")
                .append("file_sort_name TEXT,")
                .append("UNIQUE(server_path) ON CONFLICT REPLACE)");

        db.execSQL(createCacheFileListTableSql.toString());
    }

    /**
     * One row per task_id; writing a task_id already present replaces the whole row, including
     * progress and total.
     */
    private void createFileManagerTaskTable(SQLiteDatabase db) {
        StringBuilder createTable = new StringBuilder();
        createTable.append("CREATE TABLE IF NOT EXISTS ");
        createTable.append("filemanager_tasks");
        createTable.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("task_id")
                .append(" INTEGER,")
                .append("task_opera")
                .append(" INTEGER,")
                .append("task_error")
                .append(" INTEGER,")
                .append("task_status").append(" TEXT,")
                .append("total").append(" INTEGER,")
                .append("progress").append(" INTEGER,")
                .append("UNIQUE(task_id) ON CONFLICT REPLACE)");
        // Logs the whole statement before running it, so the debug log holds the exact SQL even if
        // execSQL throws.
        KernelLog.d("CloudFileDatabase", "createFileManagerTaskTable:" + createTable.toString());
        db.execSQL(createTable.toString());
    }

    /**
     * The key is (task_id, from_file_path), so a second failure for the same source file within
     * one task replaces the earlier record instead of adding one.
     */
    private void createFileManagerFailedListTable(SQLiteDatabase db) {
        StringBuilder createTable = new StringBuilder();
        createTable.append("CREATE TABLE IF NOT EXISTS ");
        createTable.append("file_manager_failed_list");
        // The type BIG INTEGER contains INT, so SQLite gives the two ctime columns integer
        // affinity, the same as INTEGER.
        createTable.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("task_id")
                .append(" INTEGER,")
                .append("from_file_path")
                .append(" TEXT,")
                .append("from_file_size")
                .append(" INTEGER,")
                .append("from_file_ctime")
                .append(" BIG INTEGER,")
                .append("from_file_isdir")
                .append(" INTEGER,")
                .append("to_file_path")
                .append(" TEXT,")
                .append("to_file_size")
                .append(" INTEGER,")
                .append("to_file_ctime")
                .append(" BIG INTEGER,")
                .append("to_file_isdir")
                .append(" INTEGER,")
                .append("failed_type")
                .append(" INTEGER,")
                .append("UNIQUE(task_id,from_file_path) ON CONFLICT REPLACE)");
        KernelLog.d("CloudFileDatabase", "createFileManagerTaskTable:" + createTable.toString());
        db.execSQL(createTable.toString());
    }

    /**
     * 创建用来缓存回收站文件信息的表
     *
     * @param db
     */
    private void createRecycleBinFilesTable(SQLiteDatabase db) {
        StringBuilder recycleBinFileTableSql = new StringBuilder();
        // No IF NOT EXISTS here either. Unlike cachefilelist, rows are keyed by fid, not
        // server_path, so two deleted files that once had the same path can both be kept, while
        // rewriting a fid replaces its row.
        recycleBinFileTableSql.append("CREATE TABLE ");
        recycleBinFileTableSql.append("recycle_bin_files");
        recycleBinFileTableSql.append(" ")
                .append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("fid TEXT not null,")
                .append("server_path TEXT not null,")
                .append("file_name TEXT not null,")
                .append("isdir INTEGER NOT NULL DEFAULT 0,")
                .append("state INTEGER NOT NULL DEFAULT 0,")
                .append("file_category INTEGER NOT NULL DEFAULT -1,")
                .append("file_property INTEGER NOT NULL DEFAULT -1,")
                .append("parent_path TEXT,")
                .append("blocklist TEXT,")
                .append("file_md5 TEXT,")
                .append("s3_handle TEXT,")
                .append("file_size INTEGER,")
                .append("server_ctime INTEGER,")
                .append("server_mtime INTEGER,")
                .append("client_ctime INTEGER,")
                .append("client_mtime INTEGER,")
                .append("small_thumb_url TEXT,")
                .append("large_thumb_url TEXT,")
                .append("left_time INTEGER,")
                .append("UNIQUE(fid) ON CONFLICT REPLACE)");

        db.execSQL(recycleBinFileTableSql.toString());
    }

    /**
     * 创建用来缓存需更新的目录信息
     *
     * @param db
     */
    private void createRefreshDirectoryFilesTable(SQLiteDatabase db) {
        StringBuilder refreshDirectoryFilesTableSql = new StringBuilder();
        refreshDirectoryFilesTableSql.append("CREATE TABLE ");
        refreshDirectoryFilesTableSql.append("refresh_directory_files");
        // Every column is NOT NULL, so an insert missing fid, server_path or parent_path fails. A
        // second row with the same server_path replaces the first, so a directory is queued at
        // most once.
        refreshDirectoryFilesTableSql.append(" ")
                .append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("fid TEXT not null,")
                .append("server_path TEXT not null,")
                .append("parent_path TEXT not null,")
                .append("UNIQUE(server_path) ON CONFLICT REPLACE)");
        db.execSQL(refreshDirectoryFilesTableSql.toString());
    }

    /**
     * When a directory row is deleted, this also deletes every row whose parent_path equals the
     * deleted server_path or starts with it followed by '/'. For example, deleting '/a' removes rows
     * with parent_path '/a', '/a/x' or '/a/x/y' in one pass, so the trigger does not need to recurse.
     * Deleting a file (isdir other than 1) removes nothing else. The same LIKE wildcard and case
     * behaviour applies as in the move trigger.
     */
    private void createDirectoriesDeleteTrigger(SQLiteDatabase db) {
        StringBuilder directoriesDeleteTriggerSql = new StringBuilder("CREATE TRIGGER ");
        // old.isdir=1 is tested inside the WHERE clause, so for a deleted file the DELETE still
        // runs but matches no row.
        directoriesDeleteTriggerSql.append("directories_delete")
                .append(" AFTER DELETE ON ")
                .append("cachefilelist")
                .append(" FOR EACH ROW BEGIN ")
                .append("DELETE FROM ")
                .append("cachefilelist")
                .append(" WHERE old.").append("isdir")
                .append("=").append(1)
                .append(" AND (").append("parent_path").append("=old.").append("server_path")
                .append(" OR ").append("parent_path")
                .append(" LIKE old.").append("server_path")
                .append("||'/%'); END;");

        db.execSQL(directoriesDeleteTriggerSql.toString());
    }

    /**
     * A rename or move of a directory rewrites the paths of everything below it. For example, with
     * old.server_path '/a' and new.server_path '/b', a row with server_path '/a/x/y' and
     * parent_path '/a/x' becomes '/b' || substr('/a/x/y', 3) = '/b/x/y', with parent_path '/b/x'.
     * substr is 1-based, so length(old)+1 starts right after the old prefix.
     */
    private void createDirectoriesMoveTrigger(SQLiteDatabase db) {
        // The single UPDATE reaches every depth through the LIKE prefix, so it does not depend on
        // the trigger firing again for each moved subdirectory. Both SET expressions read each
        // row's values from before the update. For example, a direct child with parent_path '/a'
        // gets '/b' || substr('/a', 3) = '/b'.
        StringBuilder directoriesUpdateAfterMoveTriggerSql = new StringBuilder();
        directoriesUpdateAfterMoveTriggerSql.append("CREATE TRIGGER ");
        // No FOR EACH ROW clause is needed because SQLite triggers are always row-level, so this
        // runs once per updated row. It fires on an update of any column; the old.server_path <>
        // new.server_path test makes updates that keep the path change nothing. By default LIKE
        // matches ASCII letters without regard to case and treats '%' and '_' in the stored path
        // as wildcards. So moving '/a_b' also rewrites rows under '/axb' or '/A_B'.
        directoriesUpdateAfterMoveTriggerSql.append("directories_move")
                .append(" AFTER UPDATE ON ").append("cachefilelist").append(" BEGIN ")
                .append("UPDATE ").append("cachefilelist").append(" SET ")
                .append("server_path").append("=")
                .append("new.").append("server_path")
                .append("||substr(").append("server_path").append(",length(old.").append("server_path").append(")")
                .append("+1),").append("parent_path").append("=")
                .append("new.").append("server_path")
                .append("||substr(").append("parent_path").append(",length(old.").append("server_path").append(")")
                .append("+1) WHERE old.").append("isdir").append("=").append(1)
                .append(" AND old.").append("server_path").append(" <> new.").append("server_path")
                .append(" AND (").append("parent_path").append("=old.").append("server_path")
                .append(" OR ").append("parent_path")
                .append(" LIKE old.").append("server_path")
                .append("||'/%'); END;");

        db.execSQL(directoriesUpdateAfterMoveTriggerSql.toString());
    }

    /**
     * Rows are keyed by fid, and re-inserting a fid replaces the record. baby_name, baby_gender,
     * baby_birthday and baby_relationship must be supplied or the insert fails.
     */
    private void createBabyTypeInformationTable(SQLiteDatabase db) {
        StringBuilder createTable = new StringBuilder();
        // No IF NOT EXISTS, so this throws if the table exists.
        createTable.append("CREATE TABLE ");
        createTable.append("baby_type_information");
        createTable.append(" ")
                .append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("fid")
                .append(" BIGINT not null,")
                .append("c_time")
                .append(" TEXT,")
                .append("m_time")
                .append(" TEXT,")
                .append("baby_name")
                .append(" TEXT not null,")
                .append("baby_gender")
                .append(" INTEGER not null,")
                .append("cover_image_fid")
                .append(" TEXT,")
                .append("baby_birthday")
                .append(" BIGINT not null,")
                .append("baby_relationship")
                .append(" TEXT not null,")
                .append("UNIQUE(fid) ON CONFLICT REPLACE)");
        KernelLog.d("CloudFileDatabase", createTable.toString());
        db.execSQL(createTable.toString());
    }

    /**
     * As with the baby table, one row per fid and later writes replace earlier ones.
     */
    private void createTravelTypeInformationTable(SQLiteDatabase db) {
        StringBuilder createTable = new StringBuilder();
        createTable.append("CREATE TABLE ");
        createTable.append("travel_type_information");
        // Only fid is required; times and cover_image_fid may be NULL.
        createTable.append(" ")
                .append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("fid")
                .append(" BIGINT not null,")
                .append("c_time")
                .append(" TEXT,")
                .append("m_time")
                .append(" TEXT,")
                .append("cover_image_fid")
                .append(" TEXT,")
                .append("UNIQUE(fid) ON CONFLICT REPLACE)");
        KernelLog.d("CloudFileDatabase", createTable.toString());
        db.execSQL(createTable.toString());
    }

    /**
     * 创建纯文件搜索结果表
     *
     * @param db
     */
    private void createSearchResultTable(SQLiteDatabase db) {
        StringBuilder searchResultTableSql = new StringBuilder();
        searchResultTableSql.append("CREATE TABLE ");
        searchResultTableSql.append("search_result");
        // ON CONFLICT IGNORE, unlike REPLACE in cachefilelist: a row whose server_path is already
        // present is silently dropped, so the first result written for a path wins. For example,
        // inserting '/a.txt' with show_priority 5 and then 9 leaves 5. The table also lacks
        // wp_file, pl, tkbind_id and file_sort_name.
        searchResultTableSql.append(" ")
                .append("(_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("fid TEXT NOT NULL,")
                .append("server_path TEXT NOT NULL,")
                .append("file_name TEXT NOT NULL,")
                .append("isdir INTEGER NOT NULL DEFAULT 0,")
                .append("state INTEGER NOT NULL DEFAULT 0,")
                .append("file_category INTEGER NOT NULL DEFAULT -1,")
                .append("file_property INTEGER NOT NULL DEFAULT -1,")
                .append("parent_path TEXT,")
                .append("blocklist TEXT,")
                .append("file_md5 TEXT,")
                .append("s3_handle TEXT,")
                .append("file_size INTEGER,")
                .append("server_ctime INTEGER,")
                .append("server_mtime INTEGER,")
                .append("client_ctime INTEGER,")
                .append("client_mtime INTEGER,")
                .append("is_my_shared_root_directory BOOLEAN,")
                .append("file_is_collection BOOLEAN,")
                .append("server_atime INTEGER NOT NULL DEFAULT 0,")
                .append("show_priority INTEGER NOT NULL DEFAULT 0,")
                .append("term_operator TEXT,")
                .append("content_operator INTEGER,")
                .append("UNIQUE(server_path) ON CONFLICT IGNORE)");

        db.execSQL(searchResultTableSql.toString());
    }

    /**
     * 创建图像识别结果表
     *
     * @param db
     */
    private void createSearchRecognitionResultTable(SQLiteDatabase db) {
        StringBuilder tableSql = new StringBuilder();
        tableSql.append("CREATE TABLE ");
        tableSql.append("search_recognition_result").append(" ");
        // The key is the pair (fid, operator_id) with no conflict clause, so a plain insert that
        // repeats a pair fails with a constraint error. One file holds at most one result per
        // operator, and recognition_result may not be NULL.
        tableSql.append("(fid TEXT, ")
                .append("operator_id INTEGER, ")
                .append("recognition_result TEXT NOT NULL, ")
                .append("server_mtime INTEGER, ")
                .append(" PRIMARY KEY (fid, operator_id))");

        db.execSQL(tableSql.toString());
    }

    /**
     * 创建图像识别算子表
     *
     * @param db
     */
    private void createSearchRecognitionOperatorTable(SQLiteDatabase db) {
        StringBuilder tableSql = new StringBuilder();
        tableSql.append("CREATE TABLE ");
        tableSql.append("search_recognition_operator").append(" ");
        // operator_id INTEGER PRIMARY KEY is the rowid, so an insert without it gets the next id.
        // is_enable defaults to 0, so a new operator adds nothing to v_search_recognition_result
        // until it is set to 1. weight defaults to 100.
        tableSql.append("(operator_id INTEGER PRIMARY KEY, ")
                .append("weight INTEGER NOT NULL DEFAULT 100, ")
                .append("description TEXT, ")
                .append("is_enable INTEGER NOT NULL DEFAULT 0)");

        db.execSQL(tableSql.toString());
    }

    /**
     * 创建关联纯文件表和图像识别结果表的视图
     *
     * @param db
     */
    private void createSearchRecognitionView(SQLiteDatabase db) {
        // Joins each cached file to its results from enabled operators. Both joins are inner, so a
        // file with no enabled result is absent, and a file with results from several enabled
        // operators appears once per result. For example, fid 7 with results from operators 1 and
        // 2, where only 1 is enabled, yields one row carrying operator 1's weight.
        StringBuilder builder = new StringBuilder();

        // server_mtime in the view comes only from cachefilelist, because the subquery does not
        // select the result table's own server_mtime column.
        builder.append("CREATE VIEW IF NOT EXISTS");
        builder.append(" ");
        builder.append("v_search_recognition_result");
        builder.append(" ");
        // _id is left unqualified because only cachefilelist supplies it, while fid is qualified
        // because the subquery also returns fid. Adding a column with a clashing name to either
        // side makes the view ambiguous.
        builder.append("AS SELECT")
                .append(" ")
                .append("_id")
                .append(", ")
                .append("cachefilelist")
                .append(".")
                .append("fid")
                .append(", ")
                .append("server_path").append(", ")
                .append("file_name").append(", ")
                .append("isdir").append(", ")
                .append("state").append(", ")
                .append("file_category").append(", ")
                .append("file_property").append(", ")
                .append("parent_path").append(", ")
                .append("blocklist").append(", ")
                .append("file_md5").append(", ")
                .append("s3_handle").append(", ")
                .append("file_size").append(", ")
                .append("server_ctime").append(", ")
                .append("server_mtime").append(", ")
                .append("client_ctime").append(", ")
                .append("client_mtime").append(", ")
                .append("is_my_shared_root_directory").append(", ")
                .append("file_is_collection").append(", ")
                .append("server_atime").append(", ")
                .append("wp_file").append(", ")
                .append("operator_id").append(", ")
                .append("recognition_result").append(", ")
                .append("weight")
                .append(" ")
                .append("FROM")
                .append(" ")
                .append("cachefilelist")
                .append(", ")
                .append("(SELECT ")
                .append("fid").append(", ")
                .append("search_recognition_operator").append(".").append("operator_id").append(", ")
                .append("recognition_result").append(", ")
                .append("weight")
                .append(" ")
                .append("FROM")
                .append(" ")
                .append("search_recognition_result").append(", ")
                .append("search_recognition_operator")
                .append(" ")
                .append("WHERE").append(" ")
                .append("search_recognition_operator").append(".").append("operator_id")
                .append(" ")
                .append("IN")
                .append(" ")
                .append("( SELECT ").append("operator_id").append(" ")
                .append("FROM").append(" ").append("search_recognition_operator")
                .append(" ").append("WHERE").append(" ").append("is_enable").append("=1) ")
                .append("AND")
                .append(" ")
                .append("search_recognition_result").append(".").append("operator_id")
                .append("=")
                .append("search_recognition_operator").append(".").append("operator_id")
                .append(") ")
                .append("as search")
                .append("  ")
                .append("WHERE").append(" ").append("search.").append("fid")
                .append("=")
                .append("cachefilelist").append(".").append("fid");
        // IF NOT EXISTS means running this against a database that already has the view leaves the
        // old definition in place, even if the column list above was changed.
        db.execSQL(builder.toString());
    }

    /**
     * 创建文件删除触发器，用于删除文件时级联删除图像识别结果表的记录
     *
     * @param db
     */
    private void createFileDeleteSearchRecognitionTrigger(SQLiteDatabase db) {
        // Fires once per deleted cachefilelist row and removes every recognition result with that
        // fid, whatever its operator. IF NOT EXISTS makes a repeat call do nothing.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TRIGGER IF NOT EXISTS");
        builder.append(" ");
        builder.append("file_delete_trigger_search_recognition");
        builder.append(" ");
        builder.append("AFTER DELETE")
                .append(" ")
                .append("ON").append(" ").append("cachefilelist")
                .append(" ")
                .append("FOR EACH ROW BEGIN DELETE FROM ")
                .append("search_recognition_result")
                .append(" ")
                .append("WHERE")
                .append(" ")
                .append("fid")
                .append("=OLD.")
                .append("fid")
                .append(";END;");

        db.execSQL(builder.toString());
    }

    /**
     * 创建云端相册图片表
     */
    private void createCloudImageFilesTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        // Keyed by fs_id, which must be present; re-inserting an fs_id replaces the row and gives
        // it a new _id. server_path is neither unique nor NOT NULL, which affects the join in
        // v_cloud_file_ext.
        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append("cloud_file_ext").append("(");
        // Date, location, recovery, state and thumbnail_state columns default to 0, so a row
        // written without them reads 0, not NULL.
        builder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("city").append(" TEXT,")
                .append("country").append(" TEXT,")
                .append("district").append(" TEXT,")
                .append("province").append(" TEXT,")
                .append("street").append(" TEXT,")
                .append("day").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("month").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("year").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("action_type").append(" TEXT,")
                .append("action_year").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("action_month").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("action_day").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("ctimte").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("latitude").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("longitude").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("recovery").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("date_taken").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("client_ctime").append(" INTEGER,")
                .append("client_mtime").append(" INTEGER,")
                .append("file_md5").append(" TEXT,")
                .append("state").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("file_name").append(" TEXT,")
                .append("server_ctime").append(" INTEGER,")
                .append("server_mtime").append(" INTEGER,")
                .append("server_path").append(" TEXT,")
                .append("file_size").append(" INTEGER,")
                .append("fs_id").append(" TEXT NOT NULL,")
                .append("image_width").append(" INTEGER,")
                .append("image_height").append(" INTEGER,")
                .append("parent_path").append(" TEXT,")
                .append("file_category").append(" INTEGER,")
                .append("duration").append(" INTEGER,")
                .append("image_orientation").append(" TEXT,")
                .append("face_info").append(" TEXT,")
                .append("thumbnail_state").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("fgid").append(" TEXT,")
                .append("is_optimal").append(" BOOLEAN DEFAULT 0,")
                .append("file_sort_name").append(" TEXT,")
                .append("UNIQUE(fs_id) ON CONFLICT REPLACE);");

        db.execSQL(builder.toString());
    }

    /**
     * 本地缓存表，表结构与cloud_image_files类似
     */
    private void createImageCacheTable(SQLiteDatabase db, String tableName) {
        // tableName is placed into the SQL unquoted; onCreate passes cloud_image_files_cache. The
        // fs_id key and replace rule match cloud_file_ext, but this table lacks action_type,
        // action_year, action_month, action_day, ctimte, thumbnail_state, fgid, is_optimal and
        // file_sort_name. Copying rows between the two tables therefore needs an explicit column
        // list.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append(tableName).append("(");
        builder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("city").append(" TEXT,")
                .append("country").append(" TEXT,")
                .append("district").append(" TEXT,")
                .append("province").append(" TEXT,")
                .append("street").append(" TEXT,")
                .append("day").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("month").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("year").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("latitude").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("longitude").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("recovery").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("date_taken").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("client_ctime").append(" INTEGER,")
                .append("client_mtime").append(" INTEGER,")
                .append("file_md5").append(" TEXT,")
                .append("state").append(" INTEGER NOT NULL DEFAULT 0,")
                .append("file_name").append(" TEXT,")
                .append("server_ctime").append(" INTEGER,")
                .append("server_mtime").append(" INTEGER,")
                .append("server_path").append(" TEXT,")
                .append("file_size").append(" INTEGER,")
                .append("fs_id").append(" TEXT NOT NULL,")
                .append("image_width").append(" INTEGER,")
                .append("image_height").append(" INTEGER,")
                .append("parent_path").append(" TEXT,")
                .append("file_category").append(" INTEGER,")
                .append("duration").append(" INTEGER,")
                .append("image_orientation").append(" TEXT,")
                .append("face_info").append(" TEXT,")
                .append("UNIQUE(fs_id) ON CONFLICT REPLACE);");

        db.execSQL(builder.toString());
    }

    /**
     * 创建云端文件表与云端图片表按server_path左连接的视图
     */
    void createCloudFileImageView(SQLiteDatabase db) {
        // Package-private rather than private, so other code in this package can call it as well.
        // Every cachefilelist row appears, and the four image columns are NULL when no
        // cloud_file_ext row has the same server_path. Because cloud_file_ext.server_path is not
        // unique, two extension rows with one path make that file appear twice.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE VIEW IF NOT EXISTS ");
        builder.append("v_cloud_file_ext").append(" AS SELECT");
        builder.append(" ").append("cachefilelist").append(".").append("_id").append(", ");
        builder.append("cachefilelist.fid").append(", ");
        builder.append("cachefilelist.server_path").append(", ");
        builder.append("cachefilelist.file_name").append(", ");
        builder.append("cachefilelist.isdir").append(", ");
        builder.append("cachefilelist.state").append(", ");
        builder.append("cachefilelist.file_category").append(", ");
        builder.append("cachefilelist.file_property").append(", ");
        builder.append("cachefilelist.parent_path").append(", ");
        builder.append("cachefilelist.blocklist").append(", ");
        builder.append("cachefilelist.file_md5").append(", ");
        builder.append("cachefilelist.s3_handle").append(", ");
        builder.append("cachefilelist.file_size").append(", ");
        builder.append("cachefilelist.server_ctime").append(", ");
        builder.append("cachefilelist.server_mtime").append(", ");
        builder.append("cachefilelist.client_ctime").append(", ");
        builder.append("cachefilelist.client_mtime").append(", ");
        builder.append("cachefilelist.is_my_shared_root_directory").append(", ");
        builder.append("cachefilelist.file_is_collection").append(", ");
        builder.append("cachefilelist.server_atime").append(", ");
        builder.append("cachefilelist.wp_file").append(", ");
        builder.append("cachefilelist.pl").append(", ");
        builder.append("cachefilelist.file_sort_name").append(", ");
        builder.append("cloud_file_ext").append(".").append("image_width").append(", ");
        builder.append("cloud_file_ext").append(".").append("image_height").append(", ");
        builder.append("cloud_file_ext").append(".").append("duration").append(", ");
        builder.append("cloud_file_ext").append(".").append("image_orientation").append(" ");
        builder.append(" FROM ").append("cachefilelist");
        builder.append(" LEFT JOIN ").append("cloud_file_ext");
        builder.append(" ON ").append("cachefilelist").append(".").append("server_path").append(" = ");
        builder.append("cloud_file_ext").append(".").append("server_path");
        // Like the search view, this uses IF NOT EXISTS, so an existing view keeps its old column
        // list when this runs again.
        db.execSQL(builder.toString());
    }
}
