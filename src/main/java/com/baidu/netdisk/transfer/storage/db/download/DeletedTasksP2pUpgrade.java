/*
 * Migration that rebuilds v_download_failed_tasks over download_tasks rows with state 106, now
 * with remote_url in its columns. It then adds a p2p_fgid column to deleted_download_tasks and
 * replaces the downloadtask_delete trigger so that each deleted task's p2p_fgid is copied there as
 * well.
 */
package com.baidu.netdisk.transfer.storage.db.download;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.db.ViewBuilder;
import com.baidu.netdisk.kernel.logging.Logger2;

class DeletedTasksP2pUpgrade extends DatabaseMigration {
    @Override // com.baidu.netdisk.db.DatabaseMigration
    public void onUpgrade(SQLiteDatabase db) {
        TableBuilder tb = new TableBuilder("download_tasks");
        String[] failedColumns = {"_id", "extra_info_num", "local_url", "transmitter_type", "remote_url"};
        ViewBuilder failedViewBuilder = new ViewBuilder("v_download_failed_tasks").drop(db).columns(failedColumns).from(tb).where("state=106");
        failedViewBuilder.create(db);
        TableBuilder deletedTasksBuilder = new TableBuilder("deleted_download_tasks");
        // The column add and the trigger swap share one try, so the trigger is recreated only
        // after the add succeeds. A failure in either step is logged and onUpgrade returns
        // normally.
        try {
            deletedTasksBuilder.addColumn("p2p_fgid", "TEXT").execute(db);
            recreateDeleteTrigger(db);
        } catch (Exception e) {
            Logger2.w("Version7160", "升级失败", e);
        }
    }

    private void recreateDeleteTrigger(SQLiteDatabase db) {
        // Dropping first lets the IF NOT EXISTS create below install the new body instead of
        // keeping the old one.
        db.execSQL("DROP TRIGGER downloadtask_delete");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS downloadtask_delete AFTER DELETE ON download_tasks FOR EACH ROW BEGIN DELETE FROM download_task_files WHERE old.remote_url=server_path;INSERT INTO deleted_download_tasks(_id,local_url,p2p_fgid,transmitter_type) VALUES(old._id,old.local_url,old.p2p_fgid,old.transmitter_type); END;");
    }
}
