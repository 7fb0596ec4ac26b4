/*
 * Restarts the download for a plugin that already has a download_tasks row. It deletes the
 * plugin's directory, removes the old row by its _id and inserts a fresh task with the given url,
 * path and type. It then reports the new row id to the Processor listener. It does nothing when
 * the task is null.
 */
package com.baidu.netdisk.dynamic.base.transfer.download;

import android.content.ContentUris;
import android.net.Uri;

import com.baidu.netdisk.dynamic.base.PluginDownloader;
import com.baidu.netdisk.dynamic.base.storage.db.DynamicPluginProviderHelperImpl;
import com.baidu.netdisk.kernel.KernelLog;

public class ExistingTaskDownloadProcessor extends Processor {

    private final DownloadTaskRecord task;
    private final String mPluginId;
    private final String mUrl;
    private final String defaultPath;
    private final int pluginType;

    public ExistingTaskDownloadProcessor(DownloadTaskRecord task, String mPluginId, String mUrl, String defaultPath, int pluginType) {
        this.task = task;
        this.mPluginId = mPluginId;
        this.mUrl = mUrl;
        this.defaultPath = defaultPath;
        this.pluginType = pluginType;
    }

    @Override
    public void process() {
        if (task == null) {
            return;
        }

        DynamicPluginProviderHelperImpl providerHelper = new DynamicPluginProviderHelperImpl();
        // Files and the old row are cleared before the insert, so the new task starts with no
        // leftover data.
        new PluginDownloader().deletePluginDir(mPluginId);
        providerHelper.deleteDownloadTask(task.id);
        Uri downloadTaskUri = providerHelper.insertDownloadTask(mPluginId,
                mUrl, defaultPath, pluginType);
        KernelLog.d("PluginDownloadNewExistTaskProcessor", " DP DBG PluginDownloadNewExistTaskProcessor process:" + downloadTaskUri);
        try {
            // parseId reads the numeric last segment of the returned uri. A NumberFormatException
            // is only logged, and the listener is then not told of a task.
            int id = (int) ContentUris.parseId(downloadTaskUri);
            if (listener != null) {
                listener.onTaskCreated(id);
            }
        } catch (NumberFormatException e) {
            KernelLog.d("PluginDownloadNewExistTaskProcessor",  e.getMessage(), e);
        }
    }
}
