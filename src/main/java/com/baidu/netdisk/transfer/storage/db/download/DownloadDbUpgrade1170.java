/*
 * Upgrades the download database by adding two tables that record folder downloads, then
 * rebuilding and adding the views of tasks in state 110 over them. onUpgrade runs its steps in a
 * fixed order: the tables must exist before the views that join them, the old
 * v_download_finished_tasks is dropped before it is recreated, and the trigger and indexes come
 * last. In every view, rows taken from download_tasks show isdir 0, while rows taken from
 * task_dirs carry their own isdir value.
 */
package com.baidu.netdisk.transfer.storage.db.download;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.transfer.storage.db.SqlTimeHelper;

public class DownloadDbUpgrade1170 extends DatabaseMigration {

    /**
     * Supplies the SQL default expression used for the date column of task_dirs.
     */
    private final SqlTimeHelper sqlHelper = new SqlTimeHelper();

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        createTables(db);
        // Must run before createViews: the view is created with IF NOT EXISTS, so an existing
        // v_download_finished_tasks would otherwise keep its older column list.
        dropFinishedTasksView(db);
        createViews(db);
        createDeleteTaskDirInfoTrigger(db);
        createIndexes(db);
    }

    private void createTables(SQLiteDatabase db) {
        // UNIQUE(task_id) ON CONFLICT REPLACE keeps one row per task: inserting a second row for
        // the same task_id deletes the earlier row instead of failing.
        String createDirTasksSql = "CREATE TABLE IF NOT EXISTS download_dir_tasks("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "task_id INTEGER NOT NULL,"
                + "source_dir_path TEXT,"
                + "parent_path TEXT NOT NULL, "
                + "UNIQUE(task_id) ON CONFLICT REPLACE)";
        db.execSQL(createDirTasksSql);

        // The (remote_url, source_dir_path) pair is unique with replace. SQLite treats NULLs as
        // distinct in UNIQUE, so rows with a NULL source_dir_path are never replaced this way.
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
    }

    private void dropFinishedTasksView(SQLiteDatabase db) {
        try {
            // There is no IF EXISTS, so this throws when the view is absent; the catch logs the
            // error and lets the upgrade carry on.
            db.execSQL("DROP VIEW v_download_finished_tasks");
        } catch (Exception e) {
            Logger2.w("Version1170", e.toString(), e);
        }
    }

    private void createViews(SQLiteDatabase db) {
        createFinishedTasksView(db);
        createFinishedTasksAndDirsView(db);
        createSubFinishedTasksView(db);
    }

    /**
     * After a download_tasks row is deleted, its download_dir_tasks row (matched by task_id) is
     * removed too, so the views' LEFT JOIN meets no folder data for tasks that are gone.
     */
    private void createDeleteTaskDirInfoTrigger(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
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

    private void createIndexes(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX IF NOT EXISTS download_dir_tasks_task_id ON download_dir_tasks(task_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS task_dirs_state ON task_dirs(state)");
    }

    private void createFinishedTasksAndDirsView(SQLiteDatabase db) {
        String[] dbColumnNames = new String[] {
                "_id",
                "source_dir_path",
                "local_url",
                "size",
                "date",
                "transmitter_type",
                "isdir",
                "remote_url"};
        // The first half takes state-110 tasks whose join gives a NULL source_dir_path, i.e. tasks
        // with no download_dir_tasks row or one with a NULL path. The second half takes task_dirs
        // rows whose source_dir_path equals remote_url. Example: a task_dirs row with
        // source_dir_path /a and remote_url /a appears here, while a file task whose dir row has
        // source_dir_path /a is left out.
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

    private void createFinishedTasksView(SQLiteDatabase db) {
        String[] dbColumnNames = new String[]{
                "_id",
                "source_dir_path",
                "local_url",
                "size",
                "date",
                "transmitter_type",
                "isdir",
                "remote_url"};
        // Takes every state-110 task, whether or not it has a folder row; source_dir_path is NULL
        // for tasks without one.
        String leftSubquery = "(SELECT "
                + "_id,source_dir_path,local_url,size,date,transmitter_type,0 AS isdir,remote_url"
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
        // Takes every state-110 task plus the task_dirs rows whose source_dir_path differs from
        // remote_url, which are the rows the folders-and-files view leaves out. A NULL
        // source_dir_path makes != yield NULL, so such task_dirs rows are excluded. For tasks,
        // parent_path comes from download_dir_tasks and is NULL when the task has no row there.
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

}
