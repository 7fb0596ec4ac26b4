/*
 * Defines the full download-task schema for a new database and maps schema version numbers to
 * upgrade steps. onCreate builds the tables first, then the views that read them, then the delete
 * triggers and the indexes. An IllegalStateException from any step is logged and skips the steps
 * after it. Deleting a download_tasks row fires three triggers: they clear the task's file paths,
 * folder link and video record, and copy its key fields into deleted_download_tasks. Four of the
 * view builders are static and can be called without an instance.
 */
package com.baidu.netdisk.transfer.storage.db.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.db.IDatabaseOpenable;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.db.ViewBuilder;
import com.baidu.netdisk.transfer.storage.db.SqlTimeHelper;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * 下载任务数据库的建表、视图、触发器与索引，以及按版本号提供的升级。
 */
public class DownloadTaskDatabaseInfo implements IDatabaseOpenable {

    /**
     * Passed only to the version-16 step, which opens the old database from the app's database
     * directory.
     */
    private final Context mContext;
    private final SqlTimeHelper sqlHelper;

    public DownloadTaskDatabaseInfo(Context context) {
        mContext = context;
        sqlHelper = new SqlTimeHelper();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only IllegalStateException is caught; other SQL errors propagate to the caller.
        try {
            createTables(db);
            createViews(db);
            createDeleteTaskTrigger(db);
            createDeleteSmoothVideoTrigger(db);
            createFileDeleteTrigger(db);
            createDeleteTaskDirInfoTrigger(db);
            createIndexes(db);
        } catch (IllegalStateException e) {
            Logger2.e("DownloadTaskDatabaseInfo", "ignore", e);
        }
    }

    @Override
    public DatabaseMigration getMigration(int version) {
        // Versions with no case here, such as 21 or 22, return null, so no step is supplied for
        // them.
        switch (version) {
            case 16:
                return new DownloadDbUpgrade16(mContext);
            case 17:
                return new TaskDeleteTriggerV17();
            case 18:
                return new FileDeleteTriggerV18();
            case 19:
                return new SmoothVideoUpgrade();
            case 20:
                return new ProcessingTasksViewUpgrade();
            case 23:
                return new DownloadTasksRebuildUpgrade();
            case 24:
                return new DeletedTasksTriggerUpgrade();
            case 28:
                return new P2pColumnsUpgrade();
            case 29:
                return new FailedTasksViewUpgrade();
            case 30:
                return new DeletedTasksP2pUpgrade();
            case 33:
                return new ExtraInfoUpgrade();
            case 51:
                return new DownloadDbUpgrade1170();
            case 54:
                return new TkBindDbUpgrade();
            case 55:
                return new FailedTasksDbUpgrade();
            case 59:
                return new LocalDeleteDbUpgrade();
            case 66:
                return new DataPackDbUpgrade();
            case 70:
                return new FileNameDbUpgrade();
        }
        return null;
    }

    private void createTables(SQLiteDatabase db) {
        // A new install gets every column at once, including several that the version-16 step does
        // not create (extra_info, file_md5, the p2p fields, file_name, fsl and others).
        // AUTOINCREMENT never reuses a deleted id, so the id a delete trigger copies into
        // deleted_download_tasks cannot belong to a later task.
        String createDownloadTasksSql = "CREATE TABLE IF NOT EXISTS download_tasks("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER NOT NULL,"
                + "local_url TEXT NOT NULL,"
                + "remote_url TEXT NOT NULL,"
                + "size INTEGER,"
                + "state INTEGER NOT NULL,"
                + "offset_size INTEGER NOT NULL DEFAULT 0,"
                + "date  BIGINT NOT NULL DEFAULT " + sqlHelper.currentMillisSql() + ","
                + "extra_info_num INTEGER NOT NULL DEFAULT 0,"
                + "extra_info_original_num INTEGER NOT NULL DEFAULT 0,"
                + "extra_info TEXT,"
                + "priority INTEGER NOT NULL DEFAULT 0,"
                + "is_visible BOOLEAN NOT NULL DEFAULT 1,"
                + "is_preview_mode BOOLEAN NOT NULL DEFAULT 0,"
                + "transmitter_type TEXT NOT NULL DEFAULT 1,"
                + "rate BIGINT NOT NULL DEFAULT 0,"
                + "file_md5 TEXT,"
                + "p2p_fgid TEXT,"
                + "is_p2p_task BOOLEAN,"
                + "is_p2p_failed BOOLEAN,"
                + "is_tkbind BOOLEAN NOT NULL DEFAULT 0,"
                + "is_download_sdk_task BOOLEAN,"
                + "file_name TEXT,"
                + "is_local_delete BOOLEAN NOT NULL DEFAULT 0,"
                + "use_data_pack INTEGER DEFAULT 0,"
                + "fsl INTEGER DEFAULT -2"
                + ")";
        db.execSQL(createDownloadTasksSql);

        // Same definition as the table built by DownloadDbUpgrade1170, so upgraded databases and
        // new ones share one shape for folder downloads.
        String createDirTasksSql = "CREATE TABLE IF NOT EXISTS download_dir_tasks("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "task_id INTEGER NOT NULL,"
                + "source_dir_path TEXT,"
                + "parent_path TEXT NOT NULL, "
                + "UNIQUE(task_id) ON CONFLICT REPLACE)";
        db.execSQL(createDirTasksSql);

        String createTaskDirsSql = "CREATE TABLE IF NOT EXISTS task_dirs("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "source_dir_path TEXT,"
                + "remote_url TEXT NOT NULL,"
                + "local_url TEXT NOT NULL,"
                + "parent_path TEXT NOT NULL,"
                + "date  BIGINT NOT NULL DEFAULT " + sqlHelper.currentMillisSql() + ","
                + "isdir BOOLEAN NOT NULL DEFAULT 1,"
                + "state INTEGER NOT NULL, "
                + "UNIQUE(remote_url,source_dir_path) ON CONFLICT REPLACE"
                + ")";
        db.execSQL(createTaskDirsSql);

        // Filled by the downloadtask_delete trigger, which does not set is_delete_file, so that
        // column stays 0 on insert.
        String createDeletedDownloadTasksSql = "CREATE TABLE IF NOT EXISTS deleted_download_tasks("
                + "_id INTEGER PRIMARY KEY,"
                + "local_url TEXT NOT NULL,"
                + "transmitter_type TEXT NOT NULL, "
                + "p2p_fgid TEXT, "
                + "is_delete_file BOOLEAN NOT NULL DEFAULT 0"
                + ")";
        db.execSQL(createDeletedDownloadTasksSql);

        // Rows here are removed when a download task with the same remote_url is deleted, and also
        // when a cachefilelist row with the same server_path is deleted.
        String createDownloadTaskFilesSql = "CREATE TABLE IF NOT EXISTS download_task_files("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "server_path TEXT NOT NULL,"
                + "local_path TEXT NOT NULL,"
                + "file_true_md5 TEXT,"
                + "local_last_modify_time BIGINT NOT NULL DEFAULT " + sqlHelper.currentMillisSql() + ", "
                + "UNIQUE(server_path,local_path) ON CONFLICT REPLACE"
                + ")";
        db.execSQL(createDownloadTaskFilesSql);

        // UNIQUE(local_url) with replace keeps at most one row per local file, and local_url is
        // also the column the delete trigger matches on.
        String createSmoothVideoTaskSql = "CREATE TABLE IF NOT EXISTS smooth_video_task_info("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "video_type INTEGER NOT NULL DEFAULT 0,"
                + "old_local_path TEXT NOT NULL,"
                + "origin_path TEXT,"
                + "origin_size BIGINT NOT NULL DEFAULT 0,"
                + "during BIGINT NOT NULL DEFAULT 0,"
                + "share_path TEXT,"
                + "share_id TEXT,"
                + "share_uk TEXT,"
                + "share_fid TEXT,"
                + "pcs_path TEXT,"
                + "local_url TEXT NOT NULL,"
                + "from_uk BIGINT,"
                + "message_id BIGINT,"
                + "group_id_conversation_uk BIGINT,message_type INTEGER, "
                + "UNIQUE(local_url) ON CONFLICT REPLACE"
                + ")";
        db.execSQL(createSmoothVideoTaskSql);
    }

    private void createViews(SQLiteDatabase db) {
        new TableBuilder("download_tasks");
        createCacheFileListView(db);
        // Filters on state 100, 104 or 105 only; is_visible is not tested here, so hidden tasks
        // are listed too.
        createProcessingTasksView(db);
        createFinishedTasksView(db);
        createFinishedTasksAndDirsView(db);
        createSubFinishedTasksView(db);
        createFailedTasksView(db);
    }

    public static void createProcessingTasksView(SQLiteDatabase db) {
        // The builder is given the column list, the download_tasks table and the state filter, and
        // create(db) runs the resulting statement.
        TableBuilder table = new TableBuilder("download_tasks");
        String[] dbColumnNames = new String[]{"_id", "state", "offset_size", "size", "transmitter_type",
                "local_url", "remote_url", "rate", "extra_info_num", "priority", "date",
                "is_p2p_task", "is_download_sdk_task", "is_tkbind", "use_data_pack", "fsl",
                "file_name"};
        ViewBuilder processingTaskView = new ViewBuilder("v_download_processing_tasks");
        processingTaskView.columns(dbColumnNames).from(table)
                .where("state=100 OR state=104 OR state=105").create(db);
    }

    /**
     * 关联 cachefilelist 表和 download_tasks 表创建视图，
     * 以 cachefilelist 为准查询时可同时取得 download_tasks 中的下载状态和本地删除标记
     */
    public static void createCacheFileListView(SQLiteDatabase db) {
        // The LEFT JOIN keeps every cachefilelist row. file_download_state and is_local_delete are
        // NULL when no task has that remote_url, and a row repeats once for each matching task.
        // The remote_url index on download_tasks serves this join.
        StringBuilder createViewBuilder = new StringBuilder();
        createViewBuilder.append("CREATE VIEW IF NOT EXISTS v_cachefilelist AS ");
        createViewBuilder.append("SELECT ");
        createViewBuilder.append("cachefilelist._id");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.fid");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.server_path");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.file_name");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.isdir");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.state");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.file_category");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.file_property");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.parent_path");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.blocklist");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.file_md5");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.s3_handle");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.file_size");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.server_ctime");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.server_mtime");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.client_ctime");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.client_mtime");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.is_my_shared_root_directory");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.file_is_collection");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.server_atime");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.wp_file");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.pl");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.tkbind_id");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.file_sort_name");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.real_category");
        createViewBuilder.append(", ");
        createViewBuilder.append("cachefilelist.extent_tinyint7");
        createViewBuilder.append(", ");
        // The task's state is renamed because cachefilelist.state is also selected, which avoids
        // two columns named state.
        createViewBuilder.append("download_tasks.state AS file_download_state, download_tasks.is_local_delete");

        createViewBuilder.append(" FROM ");

        createViewBuilder.append("cachefilelist");
        createViewBuilder.append(" LEFT JOIN ");

        createViewBuilder.append("download_tasks");
        createViewBuilder.append(" ON ");
        createViewBuilder.append("cachefilelist.");
        createViewBuilder.append("server_path");
        createViewBuilder.append(" = ");
        createViewBuilder.append("download_tasks.");
        createViewBuilder.append("remote_url");

        db.execSQL(createViewBuilder.toString());
    }

    private void createFinishedTasksAndDirsView(SQLiteDatabase db) {
        String[] dbColumnNames = new String[]{
                "_id",
                "source_dir_path",
                "local_url",
                "size",
                "date",
                "transmitter_type",
                "isdir",
                "remote_url"};
        // The same union as in DownloadDbUpgrade1170: state-110 tasks with no folder path, plus
        // the task_dirs rows whose source_dir_path equals remote_url.
        String leftSubquery = "(SELECT "
                + "_id,source_dir_path,local_url,size,date,transmitter_type,0 AS isdir,remote_url"
                + " FROM ("
                + " SELECT * FROM download_tasks as a "
                + " LEFT JOIN download_dir_tasks as b "
                + " ON a._id = b.task_id"
                + ") WHERE "
                + "(state=110 AND source_dir_path" + " IS NULL " + ")"
                + " UNION SELECT "
                + "_id,source_dir_path,local_url,NULL AS size,date,NULL AS transmitter_type,isdir,remote_url"
                + " FROM " + "task_dirs"
                + " WHERE "
                + "(state=110 AND source_dir_path=remote_url)"
                + ")";
        String createViewSql = "CREATE VIEW IF NOT EXISTS v_download_finished_tasks_and_dirs "
                + "AS SELECT "
                + TextUtils.join(",", dbColumnNames)
                + " FROM "
                + leftSubquery;
        db.execSQL(createViewSql);
    }

    public static void createFinishedTasksView(SQLiteDatabase db) {
        String[] dbColumnNames = new String[]{
                "_id",
                "source_dir_path",
                "local_url",
                "size",
                "date",
                "transmitter_type",
                "isdir",
                "remote_url",
                "is_local_delete",
                "file_name"};
        // Adds is_local_delete and file_name to the columns of the view built by
        // DownloadDbUpgrade1170. It still lists every state-110 task, with isdir set to 0.
        String leftSubquery = "(SELECT "
                + "_id,source_dir_path,local_url,size,date,transmitter_type,0 AS isdir,remote_url ,is_local_delete ,file_name"
                + " FROM ("
                + " SELECT * FROM download_tasks as a "
                + " LEFT JOIN download_dir_tasks as b "
                + " ON a._id = b.task_id"
                + ") WHERE "
                + "(state=110)"
                + ")";
        String createViewSql = "CREATE VIEW IF NOT EXISTS v_download_finished_tasks "
                + "AS SELECT "
                + TextUtils.join(",", dbColumnNames)
                + " FROM "
                + leftSubquery;
        db.execSQL(createViewSql);
    }

    /**
     * 创建下载失败任务文件视图
     */
    static void createFailedTasksView(SQLiteDatabase db) {
        // Lists tasks in state 106 only, with no is_visible test, and includes extra_info and
        // extra_info_original_num.
        TableBuilder table = new TableBuilder("download_tasks");
        String[] dbColumnNames = new String[]{"_id", "extra_info_num", "extra_info", "local_url",
                "transmitter_type", "remote_url", "extra_info_original_num", "file_name"};
        ViewBuilder processingTaskView = new ViewBuilder("v_download_failed_tasks");
        processingTaskView.columns(dbColumnNames).from(table)
                .where("state=106").create(db);
    }

    private void createSubFinishedTasksView(SQLiteDatabase db) {
        String[] dbColumnNames = new String[]{
                "_id",
                "source_dir_path",
                "local_url",
                "size",
                "date",
                "transmitter_type",
                "isdir",
                "remote_url",
                "parent_path"};
        // Every state-110 task, plus the task_dirs rows whose source_dir_path is non-NULL and
        // differs from remote_url; parent_path is NULL for tasks that have no download_dir_tasks
        // row.
        String leftSubquery = "(SELECT "
                + "_id,source_dir_path,local_url,size,date,transmitter_type,0 AS isdir,remote_url,parent_path"
                + " FROM ("
                + " SELECT * FROM download_tasks as a "
                + " LEFT JOIN download_dir_tasks as b "
                + " ON a._id = b.task_id"
                + ") WHERE "
                + "(state=110)"
                + " UNION SELECT "
                + "_id,source_dir_path,local_url,NULL AS size,date,NULL AS transmitter_type,isdir,remote_url,parent_path"
                + " FROM " + "task_dirs"
                + " WHERE "
                + "(state=110 AND source_dir_path!=remote_url)"
                + ")";
        String createViewSql = "CREATE VIEW IF NOT EXISTS v_download_sub_finished_tasks "
                + "AS SELECT "
                + TextUtils.join(",", dbColumnNames)
                + " FROM "
                + leftSubquery;
        db.execSQL(createViewSql);
    }

    private void createDeleteTaskTrigger(SQLiteDatabase db) {
        StringBuilder deleteTaskTriggerBuilder = new StringBuilder();
        // Runs once for each deleted task row. It first removes the download_task_files rows whose
        // server_path equals the task's remote_url, then records the task's _id, local_url,
        // p2p_fgid and transmitter_type in deleted_download_tasks.
        deleteTaskTriggerBuilder.append("CREATE TRIGGER IF NOT EXISTS downloadtask_delete AFTER DELETE ON download_tasks FOR EACH ROW BEGIN ");
        deleteTaskTriggerBuilder.append("DELETE FROM ");
        deleteTaskTriggerBuilder.append("download_task_files");
        deleteTaskTriggerBuilder.append(" WHERE ");
        deleteTaskTriggerBuilder.append("old.");
        deleteTaskTriggerBuilder.append("remote_url");
        deleteTaskTriggerBuilder.append("=");
        deleteTaskTriggerBuilder.append("server_path");
        deleteTaskTriggerBuilder.append(";");

        deleteTaskTriggerBuilder.append("INSERT INTO ");
        deleteTaskTriggerBuilder.append("deleted_download_tasks");
        deleteTaskTriggerBuilder.append("(");
        deleteTaskTriggerBuilder.append("_id");
        deleteTaskTriggerBuilder.append(",");
        deleteTaskTriggerBuilder.append("local_url");
        deleteTaskTriggerBuilder.append(",");
        deleteTaskTriggerBuilder.append("p2p_fgid");
        deleteTaskTriggerBuilder.append(",");
        deleteTaskTriggerBuilder.append("transmitter_type");
        deleteTaskTriggerBuilder.append(")");
        deleteTaskTriggerBuilder.append(" VALUES(");
        deleteTaskTriggerBuilder.append("old.");
        deleteTaskTriggerBuilder.append("_id");
        deleteTaskTriggerBuilder.append(",");
        deleteTaskTriggerBuilder.append("old.");
        deleteTaskTriggerBuilder.append("local_url");
        deleteTaskTriggerBuilder.append(",");
        deleteTaskTriggerBuilder.append("old.");
        deleteTaskTriggerBuilder.append("p2p_fgid");
        deleteTaskTriggerBuilder.append(",");
        deleteTaskTriggerBuilder.append("old.");
        deleteTaskTriggerBuilder.append("transmitter_type");
        deleteTaskTriggerBuilder.append(")");
        deleteTaskTriggerBuilder.append(";");

        deleteTaskTriggerBuilder.append(" END;");
        db.execSQL(deleteTaskTriggerBuilder.toString());
    }

    private void createDeleteTaskDirInfoTrigger(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // Removes the deleted task's download_dir_tasks row, matched on task_id.
        sb.append("CREATE TRIGGER IF NOT EXISTS task_delete_task_dir_info");
        sb.append(" AFTER DELETE");
        sb.append(" ON download_tasks");
        sb.append(" FOR EACH ROW");
        sb.append(" BEGIN");
        sb.append(" DELETE FROM download_dir_tasks");
        sb.append(" WHERE OLD._id=task_id;");
        sb.append("END;");
        db.execSQL(sb.toString());
    }

    private void createFileDeleteTrigger(SQLiteDatabase db) {
        StringBuilder deleteFileTriggerBuilder = new StringBuilder();
        // Fires on deletes from cachefilelist, not from download_tasks, and removes the stored
        // local paths for that server_path.
        deleteFileTriggerBuilder.append("CREATE TRIGGER file_delete_download AFTER DELETE ON cachefilelist FOR EACH ROW BEGIN");
        deleteFileTriggerBuilder.append(" DELETE FROM ");
        deleteFileTriggerBuilder.append("download_task_files");
        deleteFileTriggerBuilder.append(" WHERE ");
        deleteFileTriggerBuilder.append("server_path");
        deleteFileTriggerBuilder.append("=");
        deleteFileTriggerBuilder.append("OLD.");
        deleteFileTriggerBuilder.append("server_path");
        deleteFileTriggerBuilder.append(";");
        deleteFileTriggerBuilder.append(" END;");
        db.execSQL(deleteFileTriggerBuilder.toString());
    }

    private void createDeleteSmoothVideoTrigger(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // Removes the smooth_video_task_info row whose local_url matches the deleted task's
        // local_url; the UNIQUE constraint allows at most one such row.
        sb.append("CREATE TRIGGER IF NOT EXISTS task_delete_smooth_video_task_info");
        sb.append(" AFTER DELETE");
        sb.append(" ON download_tasks");
        sb.append(" FOR EACH ROW");
        sb.append(" BEGIN");
        sb.append(" DELETE FROM smooth_video_task_info");
        sb.append(" WHERE local_url=OLD.local_url;");
        sb.append("END;");
        db.execSQL(sb.toString());
    }

    private void createIndexes(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX IF NOT EXISTS download_dir_tasks_task_id ON download_dir_tasks(task_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS task_dirs_state ON task_dirs(state)");
        // Indexes download_tasks by remote_url, the column that v_cachefilelist joins on.
        db.execSQL("CREATE INDEX IF NOT EXISTS remote_url ON download_tasks(remote_url)");
    }

}
