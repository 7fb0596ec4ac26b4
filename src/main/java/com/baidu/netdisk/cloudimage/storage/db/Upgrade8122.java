/*
 * Checks whether the CREATE text that sqlite_master stores for cloud_image_files mentions
 * image_orientation and face_info. Each name that is absent is queued on one TableBuilder, and
 * execute runs once only if at least one was queued. Any exception is logged and swallowed, and
 * finally closes both cursors even when a query fails.
 */
package com.baidu.netdisk.cloudimage.storage.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.netdisk.db.IVersion;
import com.baidu.netdisk.db.TableBuilder;
import com.baidu.netdisk.db.cursor.CursorUtils;
import com.baidu.netdisk.kernel.KernelLog;

/**
 * 给cloud_image_files补上缺少的image_orientation和face_info字段
 */
public class Upgrade8122 implements IVersion {
    @Override
    public void upgrade(SQLiteDatabase db) {
        Cursor cursor = null;
        Cursor cursorFaceinfo = null;
        boolean isNeedupdate = false;
        try {
            final TableBuilder tb = new TableBuilder("cloud_image_files");
            final String tablename = "cloud_image_files";
            // LIKE is a substring match on the whole CREATE text, so any occurrence of the name
            // counts as the column being present.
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
                tb.execute(db);
            }
        } catch (Exception e) {
            KernelLog.e("Version8122", e.getMessage(), e);
        } finally {
            CursorUtils.close(cursor);
            CursorUtils.close(cursorFaceinfo);
        }
    }


}
