/*
 * Preloads up to ten root-folder entries for the logged-in account and hands them out once. run
 * queries the content provider with the configured sort rule and stores the wrapped cursor in a
 * static slot. getRootFileListCache takes that cursor and clears the slot. Both work under the
 * class lock, so a stored cursor is returned to at most one caller.
 */
package com.baidu.netdisk.cloudfile.manager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;

import com.baidu.netdisk.AppContextHolder;
import com.baidu.netdisk.account.AccountUtils;
import com.baidu.netdisk.cloudfile.io.model.CloudFile;
import com.baidu.netdisk.cloudfile.storage.config.FileSortConfig;
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract;
import com.baidu.netdisk.db.cursor.CloudFileCursor;
import com.baidu.netdisk.kernel.logging.Logger2;

/**
 * 根目录文件夹列表缓存。
 */
public class CloudFileManager implements Runnable {

    private static final String TAG = "CloudFileManager";

    /**
     * Shared by all instances. run fills it, and each take empties it, always under the
     * CloudFileManager.class lock.
     */
    private static CloudFileCursor<CloudFile> sRootFileListCache;

    private Context mContext = AppContextHolder.getApplicationContext();

    public CloudFileCursor<CloudFile> getRootFileListCache() {
        synchronized (CloudFileManager.class) {
            try {
                // A cursor that is already closed, or that throws while being checked, is dropped
                // rather than returned.
                if (sRootFileListCache != null && sRootFileListCache.isClosed()) {
                    sRootFileListCache = null;
                    Logger2.d(TAG, "sCache in null or closed");
                }
            } catch (Exception e) {
                sRootFileListCache = null;
                Logger2.w(TAG, "getRootFileListCache", e);
            }
            CloudFileCursor<CloudFile> returnCache = sRootFileListCache;
            // The slot is cleared on every call, so a second call returns null until run fills it
            // again, and the caller owns the returned cursor.
            sRootFileListCache = null;
            return returnCache;
        }
    }

    @Override
    public void run() {
        // The query runs at background priority on whatever thread executes run.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (AccountUtils.getInstance().isLogin() && mContext != null) {
            Uri uri = CloudFileContract.Files.getDirectoryFilesUri("/", AccountUtils.getInstance().getBduss());
            String sort = new FileSortConfig().getSortRule();
            // LIMIT 10 is appended to the sort clause, so a sort rule X becomes X LIMIT 10 and at
            // most ten rows are read.
            sort = sort + " LIMIT 10";
            Cursor cursor = null;
            try {
                cursor = mContext.getContentResolver().query(uri, CloudFileContract.Query.queryColumns, null, null, sort);
                synchronized (CloudFileManager.class) {
                    if (cursor == null || cursor.isClosed()) {
                        return;
                    }
                    Logger2.d(TAG, "count:" + cursor.getCount());
                    sRootFileListCache = new CloudFileCursor<CloudFile>(cursor, CloudFile.FACTORY);
                }
            } catch (Exception e) {
                Logger2.w(TAG, "run", e);
                // On failure the raw cursor is closed here, because it never reached the cache.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
