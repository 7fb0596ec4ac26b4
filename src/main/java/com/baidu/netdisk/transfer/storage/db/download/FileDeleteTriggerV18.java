/*
 * Migration that installs a file_delete_download trigger, so that deleting a row from
 * cachefilelist also deletes the download_task_files rows with the same server_path.
 */
package com.baidu.netdisk.transfer.storage.db.download;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.kernel.logging.Logger2;

class FileDeleteTriggerV18 extends DatabaseMigration {
    @Override // com.baidu.netdisk.db.DatabaseMigration
    public void onUpgrade(SQLiteDatabase db) {
        createFileDeleteTrigger(db);
    }

    private void createFileDeleteTrigger(SQLiteDatabase db) {
        try {
            // The statement has no IF NOT EXISTS, so when the trigger already exists SQLite
            // reports an error as SQLException. That error is caught and logged instead of failing
            // the upgrade.
            db.execSQL("CREATE TRIGGER file_delete_download AFTER DELETE ON cachefilelist FOR EACH ROW BEGIN DELETE FROM download_task_files WHERE server_path=OLD.server_path; END;");
        } catch (IllegalStateException | SQLException e) {
            Logger2.e("Version18", "ignore", e);
        }
    }
}
