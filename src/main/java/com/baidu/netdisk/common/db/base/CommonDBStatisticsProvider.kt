/*
 * Holds a statistics factory lambda. getStatistics invokes it on each call and throws
 * UnsupportedOperationException until setStatisticsCreator has supplied one.
 */
package com.baidu.netdisk.common.db.base

/**
 * 统计初始化创建工具类
 */
object CommonDBStatisticsProvider {
    private var statisticsCreator: (() -> CommonDBStatistics)? = null

    @JvmStatic
    fun setStatisticsCreator(statistics: () -> CommonDBStatistics) {
        statisticsCreator = statistics
    }

    @JvmStatic
    fun getStatistics(): CommonDBStatistics = statisticsCreator?.invoke()
            ?: throw UnsupportedOperationException("call initCommonDBStatistics first!")
}
