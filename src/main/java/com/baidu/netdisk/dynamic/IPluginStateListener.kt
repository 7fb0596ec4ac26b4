package com.baidu.netdisk.dynamic

/**
 * 插件状态监听器
 */
interface IPluginStateListener {
    //初始化插件状态
    fun onInitPluginStates()

    //插件状态设置成为等待下载
    fun onBeginWaitingDownload(pluginId: String)

    //插件状态设置成正在下载
    fun onBeginDownloading(pluginId: String)

    //下载完成后, 插件状态设置成已下载等待安装
    fun onEndDownloading(pluginId: String)

    //下载失败后, 插件状态设置成没有此插件
    fun onFailedDownloading(pluginId: String)

    //开始安装后, 插件状态设置成正在安装
    fun onBeginInstalling(pluginId: String)

    //安装完成后, 插件状态设置成可用
    fun onEndInstalling(pluginId: String)

    //安装失败后的回调, 把插件状态设置为NONE
    fun onFailedInstalling(pluginId: String)
}
