/*
 * Inserts the first download_tasks row for a plugin that has none, then passes the new row id to
 * the Processor listener set through setListener.
 */
package com.baidu.netdisk.dynamic.base.transfer.download;

import android.content.ContentUris;
import android.net.Uri;

import com.baidu.netdisk.dynamic.base.storage.db.DynamicPluginProviderHelperImpl;
import com.baidu.netdisk.kernel.KernelLog;

public class NewTaskDownloadProcessor extends Processor {

    private final String mPluginId;
    private final String mUrl;
    private final String defaultPath;
    private final int pluginType;

    public NewTaskDownloadProcessor(String mPluginId, String mUrl, String defaultPath, int pluginType) {
        this.mPluginId = mPluginId;
        this.mUrl = mUrl;
        this.defaultPath = defaultPath;
        this.pluginType = pluginType;
    }

    @Override
    public void process() {
        DynamicPluginProviderHelperImpl providerHelper = new DynamicPluginProviderHelperImpl();
        // The insert goes through DynamicPluginProviderHelperImpl with the plugin id, download
        // url, default file path and plugin type.
        Uri downloadTaskUri = providerHelper.insertDownloadTask(mPluginId,
                mUrl, defaultPath, pluginType);
        KernelLog.d("PluginDownloadNewTaskProcessor", " DP DBG PluginDownloadNewTaskProcessor process:" + downloadTaskUri);
        try {
            // The id is the numeric last segment of the insert uri. If it is not a number, the
            // error is logged and onTaskCreated is skipped.
            int id = (int) ContentUris.parseId(downloadTaskUri);
            if (listener != null) {
                listener.onTaskCreated(id);
            }
        } catch (NumberFormatException e) {
            KernelLog.d("PluginDownloadNewTaskProcessor",  e.getMessage(), e);
        }
    }
}
