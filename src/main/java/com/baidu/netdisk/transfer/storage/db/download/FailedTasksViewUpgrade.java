/*
 * Migration that creates v_download_failed_tasks over download_tasks rows with state 106,
 * selecting _id, extra_info_num, local_url, transmitter_type and remote_url. Unlike the other
 * builder-based view migrations in this package, it does not call drop before create.
 */
package com.baidu.netdisk.transfer.storage.db.download;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.db.ViewBuilder;

class FailedTasksViewUpgrade extends DatabaseMigration {
    @Override // com.baidu.netdisk.db.DatabaseMigration
    public void onUpgrade(SQLiteDatabase db) {
        TableBuilder tb = new TableBuilder("download_tasks");
        String[] failedColumns = {"_id", "extra_info_num", "local_url", "transmitter_type", "remote_url"};
        new ViewBuilder("v_download_failed_tasks").columns(failedColumns).from(tb).where("state=106").create(db);
    }
}
