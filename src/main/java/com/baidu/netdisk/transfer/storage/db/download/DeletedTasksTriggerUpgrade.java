/*
 * Migration that replaces the downloadtask_delete trigger. The old trigger is dropped, then
 * recreated so each delete from download_tasks removes download_task_files rows whose server_path
 * equals the old remote_url, with no is_visible check. It also copies _id, local_url and
 * transmitter_type into deleted_download_tasks.
 */
package com.baidu.netdisk.transfer.storage.db.download;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;

class DeletedTasksTriggerUpgrade extends DatabaseMigration {
    @Override // com.baidu.netdisk.db.DatabaseMigration
    public void onUpgrade(SQLiteDatabase db) {
        db.execSQL("DROP TRIGGER downloadtask_delete");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS downloadtask_delete AFTER DELETE ON download_tasks FOR EACH ROW BEGIN DELETE FROM download_task_files WHERE old.remote_url=server_path;INSERT INTO deleted_download_tasks(_id,local_url,transmitter_type) VALUES(old._id,old.local_url,old.transmitter_type); END;");
    }
}
