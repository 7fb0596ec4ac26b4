/*
 * Takes progress, success and failure results for one plugin's download and writes them to the
 * download_tasks and plugins tables. It then informs both the listener given to the constructor
 * and the listeners registered in PluginDownloadListenerManager. updateOffset records progress
 * only while the row's state is 104, and uses the result to keep or clear the in-memory state that
 * isDownloadRunning checks. Success and failure both end with notifyDownloadFinish, which also
 * unregisters the listeners, and with removing that state.
 */
package com.baidu.netdisk.dynamic.base.transfer.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.netdisk.dynamic.base.IDownloadPluginListener;
import com.baidu.netdisk.dynamic.base.exception.LocalDBException;
import com.baidu.netdisk.dynamic.base.storage.db.DynamicPluginContract;
import com.baidu.netdisk.dynamic.base.storage.db.DynamicPluginProviderHelperImpl;
import com.baidu.netdisk.kernel.BaseApplication;
import com.baidu.netdisk.kernel.KernelLog;

import java.io.File;

public class PluginDownloadStatusCallback {

    private final IDownloadPluginListener listener;
    /**
     * -1 means not yet looked up. Any value of 0 or below makes getFileSize query again.
     */
    private long mFileSize = -1;
    private final String mPluginId;
    private final Uri mUri = DynamicPluginContract.DownloadTasks.CONTENT_URI;
    /**
     * Reused by every updateOffset call and cleared at its start, so no column from an earlier
     * call leaks into an update.
     */
    private final ContentValues values = new ContentValues();
    private final int pluginType;

    public PluginDownloadStatusCallback(IDownloadPluginListener listener, String pluginId, int pluginType) {
        this.mPluginId = pluginId;
        this.listener = listener;
        this.pluginType = pluginType;
    }

    public void handleFailure(int sdkMainCode, int exceptionType, String msg) {
        KernelLog.d("PluginDownloadStatusCallback", " DP DBG onFailed reason:" + exceptionType + " orig:" + sdkMainCode);
        // Maps exceptionType to the stored value: 1 becomes 3, 2 becomes 1, and anything else
        // stays 0. For example, exceptionType 2 is written as 1.
        int downloadExceptionType = 0;
        switch (exceptionType) {
        case 1:
            downloadExceptionType = 3;
            break;
        case 2:
            downloadExceptionType = 1;
            break;
        default:
            break;
        }
        // deleteLocalFile reads local_url from the task row, so the partly written file is removed
        // using the path the row records.
        deleteLocalFile();
        DynamicPluginProviderHelperImpl pluginProviderHelper = new DynamicPluginProviderHelperImpl();
        // The row's state becomes 106 together with the mapped exception type.
        pluginProviderHelper.updateDownloadStates(mPluginId, null, 106,
                downloadExceptionType);
        if (listener != null) {
            // Failure always reports the fixed codes 1 and 1104, whatever sdkMainCode was.
            listener.onFinish(mPluginId, 1,
                    1104);
        }
        // notifyDownloadFinish also calls removeListeners, so registered listeners are dropped
        // after this call.
        new PluginDownloadListenerManager().notifyDownloadFinish(mPluginId, 1,
                1104);

        // Clears the stored 104 so isDownloadRunning returns false for this plugin.
        new PluginDownloadListenerManager().removeDownloadState(mPluginId);
        KernelLog.d("PluginDownloadStatusCallback", "Download onFailed() pluginType=" + pluginType + ",pluginID=" + mPluginId);
    }

    public void onSuccess(String content) {
        KernelLog.d("PluginDownloadStatusCallback", " DP DBG onSuccess content:" + content);
        DynamicPluginProviderHelperImpl pluginProviderHelper = new DynamicPluginProviderHelperImpl();
        // Writes 110, the task state that PluginProcessorFactory.resolveState answers by checking
        // the local file.
        pluginProviderHelper.updateDownloadStates(mPluginId, null, 110, 0);
        try {
            // Copies the task's local_url into plugins.temp_file_path. On LocalDBException the
            // path is not copied, but listeners are still notified.
            String filePath = pluginProviderHelper.getDownloadLocalUrl(mPluginId);
            updateTempFilePath(mPluginId, filePath);
        } catch (LocalDBException e) {
            KernelLog.e("PluginDownloadStatusCallback",  e.getMessage(), e);
        }
        if (listener != null) {
            listener.onFinish(mPluginId,
                    0,
                    0);
        }
        new PluginDownloadListenerManager().notifyDownloadFinish(mPluginId,
                0,
                0);

        new PluginDownloadListenerManager().removeDownloadState(mPluginId);

        KernelLog.d("PluginDownloadStatusCallback", "Download onSuccess() pluginType=" + pluginType + ",pluginID=" + mPluginId);
    }

    /**
     * Matches only this plugin's row while its state is 104. After handleFailure has set 106, a
     * late call updates 0 rows, reports no progress and removes the stored state.
     */
    public int updateOffset( long offset, long rate) {
        values.clear();
        values.put("offset_size", offset);
        int result = BaseApplication.getInstance()
                .getContentResolver().update(mUri, values,
                        "plugin_id=? and state =?",
                        new String[] { mPluginId, String.valueOf(104) });
        if (result > 0) {
            if (listener != null) {
                listener.onProgress(mPluginId, getFileSize(), offset, rate);
            }
            new PluginDownloadListenerManager().notifyDownloadRate(mPluginId, getFileSize(), offset, rate);
            // Re-adds 104 on every recorded progress, so isDownloadRunning stays true while
            // offsets keep arriving.
            new PluginDownloadListenerManager().addDownloadState(mPluginId, 104);
        } else {
            new PluginDownloadListenerManager().removeDownloadState(mPluginId);
        }
        return result;
    }

    /**
     * Tries download_tasks.size first, then plugins.file_size. A positive result is cached; if
     * both are 0 or below, the next call queries again.
     */
    private long getFileSize() {
        if (mFileSize <= 0) {
            mFileSize = queryLong(DynamicPluginContract.DownloadTasks.CONTENT_URI,
                    DynamicPluginContract.DownloadTasks.Query.PROJECTION,
                    "plugin_id",
                    "size");
        }
        if (mFileSize <= 0) {
            mFileSize = queryLong(DynamicPluginContract.Plugins.CONTENT_URI,
                    DynamicPluginContract.Plugins.Query.PROJECTION,
                    "plugin_id",
                    "file_size");
        }
        return mFileSize;
    }

    /**
     * Returns -1 when the cursor is null, there is no row, or reading fails, for example when
     * getColumnIndex gives -1 for a column outside the projection.
     */
    private long queryLong(Uri uri, String[] projection, String columnName, String resultColumn) {
        long ret = -1;
        ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        Cursor cursor = resolver.query(uri,
                projection,
                columnName + "=?",
                new String[]{mPluginId},
                null);
        if (cursor == null) {
            return ret;
        }
        try {
            if (cursor.moveToFirst()) {
                ret = cursor.getLong(cursor.getColumnIndex(resultColumn));
            }
        } catch (Exception e) {
            KernelLog.e("PluginDownloadStatusCallback", "", e);
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Nothing is deleted when the cursor is null, there is no row, or local_url is empty. The
     * result of delete is not checked.
     */
    private void deleteLocalFile() {
        String localUrl = null;
        Cursor cursor = BaseApplication.getInstance().getContentResolver()
                .query(DynamicPluginContract.DownloadTasks.CONTENT_URI,
                        DynamicPluginContract.DownloadTasks.Query.PROJECTION,
                        "plugin_id=?",
                        new String[] { mPluginId }, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                localUrl = cursor.getString(cursor.getColumnIndex("local_url"));
            }
        } catch (Exception e) {
            KernelLog.e("PluginDownloadStatusCallback", "", e);
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        if (!TextUtils.isEmpty(localUrl)) {
            File file = new File(localUrl);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Uses its own ContentValues rather than the shared field, and returns the number of plugins
     * rows updated.
     */
    public int updateTempFilePath( String pluginID, String path) {
        ContentValues values = new ContentValues();
        values.put("temp_file_path", path);
        return BaseApplication.getInstance().getContentResolver().update(DynamicPluginContract.Plugins.CONTENT_URI, values,
                "plugin_id=?",
                new String[] { pluginID });
    }

}
