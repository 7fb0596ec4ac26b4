/*
 * Migration that adds is_p2p_failed, p2p_fgid and is_p2p_task columns to download_tasks, each in
 * its own try so that one failed add is logged without stopping the others. It then rebuilds
 * v_download_processing_tasks for states 100, 104 and 105 with is_p2p_task appended to its
 * columns.
 */
package com.baidu.netdisk.transfer.storage.db.download;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.db.ViewBuilder;
import com.baidu.netdisk.kernel.logging.Logger2;

class P2pColumnsUpgrade extends DatabaseMigration {
    @Override // com.baidu.netdisk.db.DatabaseMigration
    public void onUpgrade(SQLiteDatabase db) {
        TableBuilder tb = new TableBuilder("download_tasks");
        try {
            tb.addColumn("is_p2p_failed", "BOOLEAN").execute(db);
        } catch (Exception e) {
            Logger2.w("Version7130", "升级失败", e);
        }
        try {
            tb.addColumn("p2p_fgid", "TEXT").execute(db);
        } catch (Exception e2) {
            Logger2.w("Version7130", "升级失败", e2);
        }
        try {
            tb.addColumn("is_p2p_task", "BOOLEAN").execute(db);
        } catch (Exception e3) {
            Logger2.w("Version7130", "升级失败", e3);
        }
        String[] processingColumns = {"_id", "state", "offset_size", "size", "transmitter_type", "local_url",
                "remote_url", "rate", "extra_info_num", "priority", "date", "is_p2p_task"};
        // The view is rebuilt after all three column steps, and it is dropped in the chain before
        // create.
        ViewBuilder viewBuilder = new ViewBuilder("v_download_processing_tasks").drop(db).columns(processingColumns).from(tb).where("state=100 OR state=104 OR state=105");
        viewBuilder.create(db);
    }
}
