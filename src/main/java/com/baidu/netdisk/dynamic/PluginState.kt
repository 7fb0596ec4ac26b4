package com.baidu.netdisk.dynamic

/**
 * 插件状态
 */
enum class PluginState {
    /**
     * Default state, also reached after a failed download or install.
     */
    NONE, //没有对应的插件
    WAITING_DOWNLOAD, //插件在等待下载
    DOWNLOADING, //插件正在下载中
    DOWNLOADED_WAITING_INSTALL, //插件已下载完成,等待安装
    INSTALLING, //插件正在安装
    USEFUL //已安装完成, 可直接使用
}
