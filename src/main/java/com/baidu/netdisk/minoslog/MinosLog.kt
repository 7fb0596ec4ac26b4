/*
 * A static facade in which every method forwards its arguments unchanged to MazuLogManager.
 * @JvmStatic lets Java callers use these methods without going through the object instance.
 */
package com.baidu.netdisk.minoslog

/**
 * 日志平台入口 (见 [MazuLogManager]): 预加载、开关、初始化、写日志和主动上报.
 */
object MinosLog {

    /** 预先加载日志平台的动态库. */
    @JvmStatic
    fun preInit() = MazuLogManager.loadSo()

    /** 是否接收日志平台回送的日志内容 (出错时随上报失败事件带出). */
    @JvmStatic
    fun setConsoleLogEnabled(enabled: Boolean) = MazuLogManager.enableSdkCallback(enabled)

    /** 是否写文件日志 (日志平台总开关). */
    @JvmStatic
    fun setFileLogEnabled(enabled: Boolean) = MazuLogManager.setEnabled(enabled)

    @JvmStatic
    fun init() = MazuLogManager.init()

    /**
     * level, tag, content and logId are passed through unchanged, nulls included.
     */
    @JvmStatic
    fun doLog(level: Int, tag: String?, content: String?, logId: String?) =
        MazuLogManager.doLog(level, tag, content, logId)

    /** 上报 startTime 到 endTime (秒) 之间的日志. */
    @JvmStatic
    fun upload(type: String, dimen: String, list: List<String>?, startTime: Long, endTime: Long, callback: LogCallback?) =
        MazuLogManager.uploadLog(type, dimen, list, startTime, endTime, callback)
}
