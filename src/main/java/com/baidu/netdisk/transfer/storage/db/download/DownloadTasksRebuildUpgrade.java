/*
 * Migration that adds a file_md5 column to download_tasks, deletes preview-mode rows, rebuilds the
 * processing, finished and failed views and swaps in a downloadtask_delete trigger that only
 * clears matching download_task_files rows. No step is wrapped in a try, so a failure stops the
 * remaining steps and propagates to the caller.
 */
package com.baidu.netdisk.transfer.storage.db.download;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.db.ViewBuilder;

class DownloadTasksRebuildUpgrade extends DatabaseMigration {
    @Override // com.baidu.netdisk.db.DatabaseMigration
    public void onUpgrade(SQLiteDatabase db) {
        TableBuilder tb = new TableBuilder("download_tasks").addColumn("file_md5", "TEXT").execute(db);
        db.execSQL("DELETE FROM download_tasks WHERE is_preview_mode=1");
        String[] processingColumns = {"_id", "state", "offset_size", "size", "transmitter_type", "local_url",
                "remote_url", "rate", "extra_info_num", "priority", "date"};
        ViewBuilder processingViewBuilder = new ViewBuilder("v_download_processing_tasks").drop(db).columns(processingColumns).from(tb).where("state=100 OR state=104 OR state=105");
        processingViewBuilder.create(db);
        String[] finishedColumns = {"_id", "local_url", "size", "date", "transmitter_type", "remote_url"};
        ViewBuilder finishedViewBuilder = new ViewBuilder("v_download_finished_tasks").drop(db).columns(finishedColumns).from(tb).where("state=110");
        finishedViewBuilder.create(db);
        String[] failedColumns = {"_id", "extra_info_num", "local_url", "transmitter_type"};
        // The leading 1 is always true, so the filter keeps only rows with state 106.
        ViewBuilder failedViewBuilder = new ViewBuilder("v_download_failed_tasks").drop(db).columns(failedColumns).from(tb).where("1 AND state=106");
        failedViewBuilder.create(db);
        // The trigger is dropped first so the IF NOT EXISTS create below installs this body rather
        // than keeping the old one.
        db.execSQL("DROP TRIGGER downloadtask_delete");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS downloadtask_delete AFTER DELETE ON download_tasks FOR EACH ROW BEGIN DELETE FROM download_task_files WHERE old.remote_url=server_path; END;");
    }
}
