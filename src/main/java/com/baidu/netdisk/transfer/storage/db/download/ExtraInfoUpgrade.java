/*
 * Migration that adds extra_info and is_download_sdk_task columns to download_tasks, logging any
 * add that fails. It then rebuilds two views over that table: v_download_failed_tasks for state
 * 106, now including extra_info, and v_download_processing_tasks for states 100, 104 and 105, now
 * including is_p2p_task and is_download_sdk_task. The views are built after both column steps, so
 * they are rebuilt even when a column add fails.
 */
package com.baidu.netdisk.transfer.storage.db.download;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.db.ViewBuilder;
import com.baidu.netdisk.kernel.logging.Logger2;

public class ExtraInfoUpgrade extends DatabaseMigration {
    @Override // com.baidu.netdisk.db.DatabaseMigration
    public void onUpgrade(SQLiteDatabase db) {
        TableBuilder tb = new TableBuilder("download_tasks");
        // Each column is added on its own, so an existing extra_info does not keep
        // is_download_sdk_task from being added for the views below.
        try {
            tb.addColumn("extra_info", "TEXT").execute(db);
        } catch (Exception e) {
            Logger2.w("Version8100", "升级失败", e);
        }
        try {
            tb.addColumn("is_download_sdk_task", "BOOLEAN").execute(db);
        } catch (Exception e) {
            Logger2.w("Version8100", "升级失败", e);
        }
        String[] failedColumns = {"_id", "extra_info_num", "extra_info", "local_url", "transmitter_type", "remote_url"};
        // drop runs in the builder chain before create, so the existing view is removed before it
        // is made again with this column list.
        ViewBuilder failedViewBuilder = new ViewBuilder("v_download_failed_tasks").drop(db).columns(failedColumns).from(tb).where("state=106");
        failedViewBuilder.create(db);
        String[] processingColumns = {"_id", "state", "offset_size", "size", "transmitter_type", "local_url",
                "remote_url", "rate", "extra_info_num", "priority", "date", "is_p2p_task", "is_download_sdk_task"};
        ViewBuilder processingViewBuilder = new ViewBuilder("v_download_processing_tasks").drop(db).columns(processingColumns).from(tb).where("state=100 OR state=104 OR state=105");
        processingViewBuilder.create(db);
    }
}
