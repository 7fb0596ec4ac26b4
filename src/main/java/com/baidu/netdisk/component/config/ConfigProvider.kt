/*
 * Holds one process-wide check, set through setEnabledChecker, for whether the config component is
 * enabled; each call replaces the previous check.
 */
package com.baidu.netdisk.component.config

/**
 * 配置组件的开关: 应用启动时 (统计模块) 给出是否启用配置的判断.
 */
object ConfigProvider {

    private var enabledChecker: (() -> Boolean)? = null

    fun setEnabledChecker(checker: () -> Boolean) {
        enabledChecker = checker
    }
}
