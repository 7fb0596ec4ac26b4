/*
 * Reports debug mode by reading the logger's enable switch directly.
 */
package com.torsavio.kotlin.service

import com.torsavio.kotlin.extension.Logger

/**
 * 应用的调试开关，与日志开关一致
 */
object AppConfig {

    @JvmStatic
    fun isDebug(): Boolean = Logger.enable
}
