package com.baidu.netdisk.transfer.storage.db.download;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.DatabaseMigration;
import com.baidu.netdisk.kernel.logging.Logger2;

class ProcessingTasksViewUpgrade extends DatabaseMigration {
    @Override // com.baidu.netdisk.db.DatabaseMigration
    public void onUpgrade(SQLiteDatabase db) {
        try {
            // IF EXISTS keeps the drop from throwing when the view does not exist. Only
            // IllegalStateException is caught, so the view is recreated only when the drop
            // succeeds.
            db.execSQL("DROP VIEW IF EXISTS v_download_processing_tasks");
            createProcessingView(db);
        } catch (IllegalStateException e) {
            Logger2.e("Version20", "ignore", e);
        }
    }

    private void createProcessingView(SQLiteDatabase db) {
        // Only visible tasks in states 100, 104 or 105 are treated as processing.
        db.execSQL("CREATE VIEW IF NOT EXISTS v_download_processing_tasks AS SELECT _id,state,offset_size,size,transmitter_type,local_url,remote_url,rate,extra_info_num FROM download_tasks WHERE is_visible=1 AND (state=100 OR state=104 OR state=105)");
    }
}
