/*
 * Migration that creates the downloadtask_delete trigger. On each delete from download_tasks, the
 * trigger removes download_task_files rows matching the old remote_url, but only when the deleted
 * row had is_visible=1. It also copies _id, local_url and transmitter_type into
 * deleted_download_tasks.
 */
package com.baidu.netdisk.transfer.storage.db.download;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.kernel.logging.Logger2;

class TaskDeleteTriggerV17 extends DatabaseMigration {
    @Override // com.baidu.netdisk.db.DatabaseMigration
    public void onUpgrade(SQLiteDatabase db) {
        createDeleteTrigger(db);
    }

    private void createDeleteTrigger(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS leaves an existing trigger unchanged. Only IllegalStateException is
            // caught, so an SQL error still reaches the caller.
            db.execSQL("CREATE TRIGGER IF NOT EXISTS downloadtask_delete AFTER DELETE ON download_tasks FOR EACH ROW BEGIN DELETE FROM download_task_files WHERE old.is_visible=1 AND old.remote_url=server_path;INSERT INTO deleted_download_tasks(_id,local_url,transmitter_type) VALUES(old._id,old.local_url,old.transmitter_type); END;");
        } catch (IllegalStateException e) {
            Logger2.e("Version17", "ignore", e);
        }
    }
}
