/*
 * Runs the same sqlite_master checks as Upgrade8122 for image_orientation and face_info on
 * cloud_image_files, and adds only the columns whose names are absent from the stored CREATE text.
 * When Upgrade8122 already added both, no TableBuilder runs. Any exception is logged and
 * swallowed, and both cursors are closed in finally.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.db.cursor.CursorUtils;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 给cloud_image_files补上缺少的字段：image_orientation face_info
 */
public class Upgrade8128 implements IVersion {
    @Override
    public void upgrade(SQLiteDatabase db) {
        Cursor cursor = null;
        Cursor cursorFaceinfo = null;
        boolean isNeedupdate = false;
        try {
            final TableBuilder tb = new TableBuilder("cloud_image_files");
            final String tablename = "cloud_image_files";
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tablename, "%image_orientation%"});
            if (cursor == null || !cursor.moveToFirst()) {
                tb.addColumn("image_orientation", "TEXT");
                isNeedupdate = true;
            }
            cursorFaceinfo = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tablename, "%face_info%"});
            if (cursorFaceinfo == null || !cursorFaceinfo.moveToFirst()) {
                tb.addColumn("face_info", "TEXT");
                isNeedupdate = true;
            }
            if (isNeedupdate) {
                // Skipped when both names were found, so a database that already has the columns
                // is left unchanged.
                tb.execute(db);
            }
        } catch (Exception e) {
            KernelLog.e("Version8128", e.getMessage(), e);
        } finally {
            CursorUtils.close(cursor);
            CursorUtils.close(cursorFaceinfo);
        }
    }


}
