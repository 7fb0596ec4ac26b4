package com.baidu.netdisk.dynamic;

import com.baidu.netdisk.dynamic.base.PluginDownloader;
import com.baidu.netdisk.dynamic.base.PluginExecutor;
import com.baidu.netdisk.dynamic.base.PluginVersionController;
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin;

/**
 * 动态插件辅助类
 *
 */
public interface IDynamicPluginHelper {

    /** 插件文件的下载目录 */
    String getDownloadDir(DynamicPlugin dynamicPlugin);

    /** 该类插件的版本控制，未知类型为 null */
    PluginVersionController.SubVersionController getVersionController(DynamicPlugin dynamicPlugin);

    /** 该类插件的下载者，未知类型为 null */
    PluginDownloader.SubDownloader getDownloader(DynamicPlugin dynamicPlugin);

    /** 该类插件的安装执行者，未知类型为 null */
    PluginExecutor.SubExecutor getExecutor(DynamicPlugin dynamicPlugin);
}
