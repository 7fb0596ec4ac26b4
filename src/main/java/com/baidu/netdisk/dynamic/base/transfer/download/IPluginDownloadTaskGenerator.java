package com.baidu.netdisk.dynamic.base.transfer.download;

import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;

/**
 * Looks up the download task already recorded for a plugin, if any.
 */
public interface IPluginDownloadTaskGenerator {

    /**
     * @return the plugin's task in the download_tasks table, or null
     */
    DownloadTaskRecord createTask(DynamicPlugin plugin);
}
