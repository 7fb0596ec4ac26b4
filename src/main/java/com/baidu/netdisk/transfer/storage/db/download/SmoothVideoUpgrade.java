package com.baidu.netdisk.transfer.storage.db.download;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.kernel.logging.Logger2;

class SmoothVideoUpgrade extends DatabaseMigration {
    @Override // com.baidu.netdisk.db.DatabaseMigration
    public void onUpgrade(SQLiteDatabase db) {
        // The index on server_path is created outside the try block. A failure here aborts the
        // whole upgrade, while failures in the column additions are only logged.
        db.execSQL("CREATE INDEX IF NOT EXISTS server_path ON download_tasks(server_path)");
        // Each ALTER has its own try, so a column that already exists does not keep the columns
        // after it from being added, and the trigger below is still created.
        for (String column : new String[]{"from_uk BIGINT", "message_id BIGINT",
                "group_id_conversation_uk BIGINT", "message_type INTEGER"}) {
            try {
                db.execSQL("ALTER TABLE smooth_video_task_info ADD COLUMN " + column);
            } catch (Exception e) {
                Logger2.e(DownloadTaskDatabaseInfo.class.getSimpleName(), "ignore", e);
            }
        }
        createTaskDeleteTrigger(db);
    }

    private void createTaskDeleteTrigger(SQLiteDatabase db) {
        try {
            // Removes smooth-video info rows whose local_url matches the deleted task.
            db.execSQL("CREATE TRIGGER IF NOT EXISTS task_delete_smooth_video_task_info AFTER DELETE ON download_tasks FOR EACH ROW BEGIN DELETE FROM smooth_video_task_info WHERE local_url=OLD.local_url;END;");
        } catch (IllegalStateException e) {
            Logger2.e(DownloadTaskDatabaseInfo.class.getSimpleName(), "ignore", e);
        }
    }
}
