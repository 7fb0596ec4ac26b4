/*
 * Starts statistics once per process. getInstance keeps a single instance, and init hands the
 * context, debug flag and version to StisticsLogic, enables it, then calls its init.
 */
package com.baidu.netdisk.ubc.core

import android.content.Context
import com.baidu.netdisk.ubc.StisticsLogic

/**
 * UBC 统计的启动入口: 设定上下文与调试开关, 启用统计并开始上报.
 */
class UbcManager private constructor(private val context: Context) {

    /**
     * @param debug 是否输出调试日志
     * @param version 应用版本, 随事件上报
     */
    fun init(debug: Boolean, version: String?) {
        StisticsLogic.setContext(context)
        StisticsLogic.setDebug(debug)
        StisticsLogic.setVersion(version)
        StisticsLogic.setEnabled(true)
        StisticsLogic.init()
    }

    companion object {
        @Volatile
        private var instance: UbcManager? = null

        @JvmStatic
        fun getInstance(context: Context): UbcManager {
            // Double-checked locking on the volatile field means only the first call's context is
            // kept; later ones are ignored. The application context is preferred so that no
            // activity is held.
            return instance ?: synchronized(this) {
                instance ?: UbcManager(context.applicationContext ?: context).also { instance = it }
            }
        }
    }
}
