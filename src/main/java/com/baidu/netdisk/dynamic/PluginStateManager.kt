/*
 * Keeps an in-memory map from plugin id to PluginState. The map is seeded once from the plugin
 * database and then moved through download and install stages, either by direct calls or by the
 * listener, which forwards each callback to the matching method. Call initPluginStates first so
 * installed plugins read as USEFUL; before that, every id is absent. All state changes are
 * synchronized on this object, and the transition methods never move a plugin out of USEFUL.
 */
package com.baidu.netdisk.dynamic

import com.baidu.netdisk.dynamic.base.exception.LocalDBException
import com.baidu.netdisk.dynamic.base.model.DynamicPlugin
import com.baidu.netdisk.dynamic.base.storage.db.DynamicPluginProviderHelperImpl
import com.baidu.netdisk.kernel.logging.Logger2

/**
 * 插件状态管理类
 */
object PluginStateManager {
    /**
     * Set only after a successful database read, so a LocalDBException leaves it false and a later
     * call tries again.
     */
    private var initialized = false
    /**
     * An id missing from the map reads as null, which every transition check treats as not USEFUL.
     */
    private val pluginStates = mutableMapOf<String, PluginState>()

    // 把监听回调转发到对应的状态变更方法
    val pluginStateListener: IPluginStateListener = object : IPluginStateListener {
        override fun onInitPluginStates() {
            initPluginStates()
        }

        override fun onBeginWaitingDownload(pluginId: String) {
            beginWaitingDownload(pluginId)
        }

        override fun onBeginDownloading(pluginId: String) {
            beginDownloading(pluginId)
        }

        override fun onEndDownloading(pluginId: String) {
            endDownloading(pluginId)
        }

        override fun onFailedDownloading(pluginId: String) {
            failedDownloading(pluginId)
        }

        override fun onBeginInstalling(pluginId: String) {
            beginInstalling(pluginId)
        }

        override fun onEndInstalling(pluginId: String) {
            endInstalling(pluginId)
        }

        override fun onFailedInstalling(pluginId: String) {
            failedInstalling(pluginId)
        }
    }

    /**
     * 初始化插件状态表
     */
    @Synchronized
    fun initPluginStates() {
        // Later calls return at once, so states set by transitions after init are not overwritten.
        if (initialized) return
        val allPlugins: MutableList<DynamicPlugin> = try {
            DynamicPluginProviderHelperImpl().queryAllPlugins()
        } catch (e: LocalDBException) {
            Logger2.e(TAG, "initPluginStates failed: LocalDBException")
            return
        }

        // Clearing drops any states recorded by transitions before the first successful init and
        // replaces them with what the database and executors report.
        pluginStates.clear()
        var totalPluginSize = 0
        var usefulPluginSize = 0
        var noneStatePluginSize = 0
        // Each plugin becomes USEFUL or NONE, and the also block bumps exactly one counter, e.g. 5
        // plugins with 3 installed log total=5, useful=3, none=2; a repeated id keeps the last
        // plugin's state but is counted each time.
        allPlugins.forEach { plugin ->
            totalPluginSize++
            val state = if(isPluginUseful(plugin).also {if(it) usefulPluginSize++ else noneStatePluginSize++}) {
                PluginState.USEFUL
            } else {
                PluginState.NONE
            }
            pluginStates[plugin.id] = state
            Logger2.d(TAG, "initPluginStates pluginId=${plugin.id}, state=$state")
        }
        Logger2.d(TAG, "initPluginStates finished, total=$totalPluginSize, useful=$usefulPluginSize, none=$noneStatePluginSize")
        initialized = true
    }

    private fun isPluginUseful(plugin: DynamicPlugin): Boolean {
        return hasUsableExecutor(plugin)
    }

    private fun hasUsableExecutor(plugin: DynamicPlugin): Boolean {
        // A plugin with no executor counts as not installed, so it starts as NONE.
        val executor = DynamicPluginHelper().getExecutor(plugin) ?: return false
        return executor.isInstalled(plugin)
    }

    /**
     * 开始等待下载, 把插件状态设置成等待下载
     */
    @Synchronized
    fun beginWaitingDownload(pluginId: String) {
        // Any state other than USEFUL, absent included, may be overwritten; every transition uses
        // the same guard and none checks the current stage, e.g. endDownloading on a NONE plugin
        // still sets DOWNLOADED_WAITING_INSTALL.
        if (pluginStates[pluginId] != PluginState.USEFUL) {
            pluginStates[pluginId] = PluginState.WAITING_DOWNLOAD
            Logger2.d(TAG, "beginWaitingDownload pluginId=$pluginId, state=${PluginState.WAITING_DOWNLOAD}")
        }
    }

    /**
     * 开始下载, 把插件状态设置成正在下载
     */
    @Synchronized
    fun beginDownloading(pluginId: String) {
        // The log runs before the guard, so it shows DOWNLOADING as the new state even when a
        // USEFUL plugin is left unchanged.
        Logger2.d(TAG, "beginDownloading pluginId=$pluginId, currentState = ${pluginStates[pluginId]}, newState=${PluginState.DOWNLOADING}")
        if (pluginStates[pluginId] != PluginState.USEFUL) {
            pluginStates[pluginId] = PluginState.DOWNLOADING
        }
    }

    /**
     * 下载完成, 把插件状态设置成已下载等待安装
     */
    @Synchronized
    fun endDownloading(pluginId: String) {
        if (pluginStates[pluginId] != PluginState.USEFUL) {
            pluginStates[pluginId] = PluginState.DOWNLOADED_WAITING_INSTALL
            Logger2.d(TAG, "endDownloading pluginId=$pluginId, state=${PluginState.DOWNLOADED_WAITING_INSTALL}")
        }
    }

    /**
     * 下载失败, 把插件状态设置成NONE
     */
    @Synchronized
    fun failedDownloading(pluginId: String) {
        if (pluginStates[pluginId] != PluginState.USEFUL) {
            pluginStates[pluginId] = PluginState.NONE
            Logger2.d(TAG, "failedDownloading pluginId=$pluginId, state=${PluginState.NONE}")
        }
    }

    /**
     * 开始安装
     */
    @Synchronized
    fun beginInstalling(pluginId: String) {
        if (pluginStates[pluginId] != PluginState.USEFUL) {
            pluginStates[pluginId] = PluginState.INSTALLING
            Logger2.d(TAG, "beginInstalling pluginId=$pluginId, state=${PluginState.INSTALLING}")
        }
    }

    /**
     * 安装完成
     */
    @Synchronized
    fun endInstalling(pluginId: String) {
        // Once a plugin is USEFUL, a repeated call is a no-op.
        if (pluginStates[pluginId] != PluginState.USEFUL) {
            pluginStates[pluginId] = PluginState.USEFUL
            Logger2.d(TAG, "endInstalling pluginId=$pluginId, state=${PluginState.USEFUL}")
        }
    }

    /**
     * 安装失败
     */
    @Synchronized
    fun failedInstalling(pluginId: String) {
        // A USEFUL plugin stays USEFUL even if a later install fails.
        if (pluginStates[pluginId] != PluginState.USEFUL) {
            pluginStates[pluginId] = PluginState.NONE
            Logger2.d(TAG, "failedInstalling pluginId=$pluginId, state=${PluginState.NONE}")
        }
    }

    private const val TAG = "DynamicPluginStateManager"
}
