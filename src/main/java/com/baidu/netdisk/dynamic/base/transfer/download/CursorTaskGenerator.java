/*
 * Looks up the download_tasks row for a plugin id through the content resolver and wraps the first
 * match as a DownloadTaskRecord. The query uses the id given to the constructor; the plugin
 * argument only gates the null check. The cursor is closed before createTask returns, so the
 * record must copy its values while it is being built.
 */
package com.baidu.netdisk.dynamic.base.transfer.download;

import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.netdisk.dynamic.base.IDownloadPluginListener;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;
import com.baidu.netdisk.dynamic.base.storage.db.DynamicPluginContract;
import com.baidu.netdisk.kernel.BaseApplication;

public class CursorTaskGenerator implements IPluginDownloadTaskGenerator {

    private final String mId;
    private final IDownloadPluginListener listener;

    public CursorTaskGenerator(String id, IDownloadPluginListener listener) {
        mId = id;
        this.listener = listener;
    }

    @Override
    public DownloadTaskRecord createTask(DynamicPlugin plugin) {
        if (plugin == null) {
            return null;
        }

        Cursor cursor = null;
        try {
             cursor = getCursor();
            // UNIQUE(plugin_id) allows at most one row per plugin, so the first row is the whole
            // result. A null cursor or empty result gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return new DownloadTaskRecord(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * The caller owns the returned cursor and must close it. Returns null for a null or empty id.
     */
    public Cursor getCursor() {
        if (TextUtils.isEmpty(mId)) {
            return null;
        }

        // 首先查询数据是否已经在数据库中添加任务了
        return BaseApplication.getInstance()
                .getContentResolver()
                .query(DynamicPluginContract.DownloadTasks.CONTENT_URI,
                        DynamicPluginContract.DownloadTasks.Query.PROJECTION, 
                        "plugin_id=?",
                        new String[] { mId }, null);
    }
}
