/*
 * Migrates the download database to version 16. It creates the task tables and views, fills
 * download_task_files from cachefilelist rows that already have a local path, and copies the
 * current account's type-1 tasks out of the older yidisk.db database. SQLite refuses ATTACH inside
 * a transaction, so onUpgrade commits the caller's open transaction, then attaches the old
 * database and copies the tasks. It then begins a new transaction, so the caller's later
 * endTransaction still has one to close. Everything written before the attach is committed even if
 * the task copy fails, and a failed copy is only logged.
 */
package com.baidu.netdisk.transfer.storage.db.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.common.db.base.CommonDBAccountProvider;
import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.db.DbUtils;
import com.baidu.netdisk.kernel.logging.Logger2;
import com.baidu.netdisk.transfer.storage.db.SqlTimeHelper;

class DownloadDbUpgrade16 extends DatabaseMigration {

    /**
     * Used only to locate the old yidisk.db file in the app's database directory.
     */
    private final Context mContext;
    private final SqlTimeHelper sqlHelper;

    DownloadDbUpgrade16(Context context) {
        mContext = context;
        sqlHelper = new SqlTimeHelper();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        // The tables must exist before the INSERT below, and before the views that read
        // download_tasks.
        createTables(db);
        createViews(db);

        // 把 cachefilelist 中已有本地路径的文件记录复制到下载文件路径表
        String copyFilePathsSql = "INSERT INTO " + "download_task_files"
                + "("
                + "server_path" + ","
                + "local_path" + ","
                + "file_true_md5" + ","
                + "local_last_modify_time"
                + ")"
                + " SELECT "
                + "server_path" + ","
                + "local_path" + ","
                + "file_true_md5" + ","
                + "local_last_modify_time"
                + " FROM "
                + "cachefilelist"
                + " WHERE "
                + "local_path" + " IS NOT NULL";
        // The local_path filter meets the NOT NULL constraint on download_task_files. Duplicate
        // (server_path, local_path) pairs replace one another instead of aborting the insert, and
        // local_last_modify_time is copied instead of taking its default.
        db.execSQL(copyFilePathsSql);

        // 先提交并结束当前事务，再附加旧数据库迁移任务
        final boolean inTransactionMode = db.inTransaction();
        // Marking the transaction successful before ending it commits the work so far instead of
        // rolling it back; ATTACH would fail while the transaction is still open.
        if (inTransactionMode) {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        // Keeps the old _id, so task ids carry over, and stores the old data1 column as
        // transmitter_type. Only type-1 rows whose account row matches the bound uid are copied.
        // The WHERE test on oldDB.account drops rows that have no account, so the LEFT JOIN acts
        // as an inner join.
        String copyTasksSql = "INSERT INTO " + "download_tasks"
                + "(_id," + "type" + ","
                + "local_url" + ","
                + "remote_url" + ","
                + "size" + ","
                + "state" + ","
                + "date" + ","
                + "offset_size" + ","
                + "extra_info_num" + ","
                + "transmitter_type"
                + ") SELECT "
                + "oldDB." + "taskinfo" + "." + "_id" + ","
                + "type" + ","
                + "local_url" + ","
                + "remote_url" + ","
                + "size" + ","
                + "state" + ","
                + "date" + ","
                + "offset_size" + ","
                + "extra_info_num" + ","
                + "data1"
                + " FROM "
                + "oldDB." + "taskinfo"
                + " LEFT JOIN "
                + "oldDB." + "account"
                + " ON oldDB." + "taskinfo" + "." + "account_id"
                + "=" + "oldDB." + "account" + "." + "_id"
                + " WHERE " + "oldDB." + "account" + "." + "account" + "=?"
                + " AND " + "oldDB." + "taskinfo" + "." + "type" + "=1";
        // Bound as the ? parameter of copyTasksSql instead of being joined into the SQL text.
        final String uid = String.valueOf(CommonDBAccountProvider.getAccount().getUid());
        final String oldDbPath = mContext.getDatabasePath("yidisk.db").getAbsolutePath();

        try {
            // The file path is bound as a parameter; the old database is visible as oldDB until
            // the DETACH.
            db.execSQL("ATTACH DATABASE ? AS oldDB", new String[]{oldDbPath});
            db.execSQL(copyTasksSql, new Object[]{uid});
            db.execSQL("DETACH DATABASE oldDB");
        } catch (Exception e) {
            // A failure in the attach, copy or detach is logged and swallowed, so the upgrade
            // carries on without the old tasks.
            Logger2.e("Version16", "下载任务数据迁移失败", e);
        }

        // 恢复事务
        if (inTransactionMode) {
            // Reopens a transaction to match the one ended above, using the non-exclusive form
            // when DbUtils reports support for it.
            if (DbUtils.supportsNonExclusiveTransaction(db)) {
                db.beginTransactionNonExclusive();
            } else {
                db.beginTransaction();
            }
        }
    }

    private void createTables(SQLiteDatabase db) {
        // is_visible defaults to 1, so rows copied in by onUpgrade, which do not set it, pass the
        // is_visible=1 test in the views.
        String createDownloadTasksSql = "CREATE TABLE IF NOT EXISTS download_tasks("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type" + " INTEGER NOT NULL,"
                + "local_url" + " TEXT NOT NULL,"
                + "remote_url" + " TEXT NOT NULL,"
                + "size" + " INTEGER,"
                + "state" + " INTEGER NOT NULL,"
                + "offset_size" + " INTEGER NOT NULL DEFAULT 0,"
                + "date" + "  BIGINT NOT NULL DEFAULT " + sqlHelper.currentMillisSql() + ","
                + "extra_info_num" + " INTEGER NOT NULL DEFAULT 0,"
                + "priority" + " INTEGER NOT NULL DEFAULT 0,"
                + "is_visible" + " BOOLEAN NOT NULL DEFAULT 1,"
                + "is_preview_mode" + " BOOLEAN NOT NULL DEFAULT 0,"
                + "transmitter_type" + " TEXT NOT NULL DEFAULT 1,"
                + "rate" + " BIGINT NOT NULL DEFAULT 0"
                + ")";
        db.execSQL(createDownloadTasksSql);

        String createDeletedDownloadTasksSql = "CREATE TABLE IF NOT EXISTS deleted_download_tasks("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "local_url" + " TEXT NOT NULL,"
                + "transmitter_type" + " TEXT NOT NULL, "
                + "is_delete_file" + " BOOLEAN NOT NULL DEFAULT 0"
                + ")";
        db.execSQL(createDeletedDownloadTasksSql);

        String createDownloadTaskFilesSql = "CREATE TABLE IF NOT EXISTS download_task_files("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "server_path" + " TEXT NOT NULL,"
                + "local_path" + " TEXT NOT NULL,"
                + "file_true_md5" + " TEXT,"
                + "local_last_modify_time" + " BIGINT NOT NULL DEFAULT " + sqlHelper.currentMillisSql() + ", "
                + "UNIQUE(" + "server_path" + "," + "local_path" + ") ON CONFLICT REPLACE"
                + ")";
        db.execSQL(createDownloadTaskFilesSql);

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
        // Only an IllegalStateException from creating this table is logged and ignored; other
        // errors propagate and stop the upgrade.
        try {
            db.execSQL(createSmoothVideoTaskSql);
        } catch (IllegalStateException e) {
            Logger2.e("Version16", "ignore", e);
        }
    }

    private void createViews(SQLiteDatabase db) {
        createProcessingTasksView(db);
        // Lists visible rows with state 110. The date column is passed through the SqlTimeHelper
        // conversion expression and keeps the name date.
        String createFinishedTasksViewSql = "CREATE VIEW IF NOT EXISTS v_download_finished_tasks AS SELECT "
                + "_id" + ","
                + "local_url" + ","
                + "size" + ","
                + sqlHelper.timestampToMillisSql("date") + " AS " + "date" + ","
                + "transmitter_type" + ","
                + "remote_url"
                + " FROM download_tasks"
                + " WHERE "
                + "is_visible=1 AND state=110"
                + "";
        db.execSQL(createFinishedTasksViewSql);

        // Lists visible rows with state 106. An IllegalStateException is logged and ignored, as
        // for the table above.
        String createFailedTasksViewSql = "CREATE VIEW IF NOT EXISTS v_download_failed_tasks AS SELECT "
                + "_id" + ","
                + "extra_info_num" + ","
                + "local_url" + ","
                + "transmitter_type"
                + " FROM download_tasks"
                + " WHERE "
                + "is_visible=1 AND state=106"
                + "";
        try {
            db.execSQL(createFailedTasksViewSql);
        } catch (IllegalStateException e) {
            Logger2.e("Version16", "ignore", e);
        }
    }

    /**
     * Builds the view over visible tasks in state 100, 104 or 105. The parentheses matter: without
     * them AND binds tighter than OR, so is_visible=1 would apply only to the state=100 test.
     */
    private void createProcessingTasksView(SQLiteDatabase db) {
        StringBuilder createProcessingTasksViewBuilder = new StringBuilder();
        createProcessingTasksViewBuilder.append("CREATE VIEW IF NOT EXISTS v_download_processing_tasks AS SELECT ");
        createProcessingTasksViewBuilder.append("_id");
        createProcessingTasksViewBuilder.append(",");
        createProcessingTasksViewBuilder.append("state");
        createProcessingTasksViewBuilder.append(",");
        createProcessingTasksViewBuilder.append("offset_size");
        createProcessingTasksViewBuilder.append(",");
        createProcessingTasksViewBuilder.append("size");
        createProcessingTasksViewBuilder.append(",");
        createProcessingTasksViewBuilder.append("transmitter_type");
        createProcessingTasksViewBuilder.append(",");
        createProcessingTasksViewBuilder.append("local_url");
        createProcessingTasksViewBuilder.append(",");
        createProcessingTasksViewBuilder.append("remote_url");
        createProcessingTasksViewBuilder.append(",");
        createProcessingTasksViewBuilder.append("rate");
        createProcessingTasksViewBuilder.append(",");
        createProcessingTasksViewBuilder.append("extra_info_num");
        createProcessingTasksViewBuilder.append(" FROM download_tasks");
        createProcessingTasksViewBuilder.append(" WHERE ");
        createProcessingTasksViewBuilder.append("is_visible");
        createProcessingTasksViewBuilder.append("=1 AND ");
        createProcessingTasksViewBuilder.append("(");
        createProcessingTasksViewBuilder.append("state");
        createProcessingTasksViewBuilder.append("=100 OR ");
        createProcessingTasksViewBuilder.append("state");
        createProcessingTasksViewBuilder.append("=104 OR ");
        createProcessingTasksViewBuilder.append("state");
        createProcessingTasksViewBuilder.append("=105)");
        try {
            db.execSQL(createProcessingTasksViewBuilder.toString());
        } catch (IllegalStateException e) {
            Logger2.e("Version16", "ignore", e);
        }
    }

}
