/*
 * Routes each op from StatisticsComponent to StatsReporter.report, and makes the
 * broadcast-permission provider always return the fixed TV permission name.
 */
package com.baidu.netdisk.lib.register

import com.baidu.netdisk.component.statistics.StatisticsComponent
import com.baidu.netdisk.statistics.StatsReporter

/**
 * 统计组件注册类
 */
class StatisticsRegister {

    companion object StatisticsRegistrar {

        fun init() {
            StatisticsComponent.provider.setOpListener { op -> StatsReporter.report(op) }
            StatisticsComponent.provider.setBroadcastPermissionProvider { "com.baidu.netdisk.tv.permission.BROADCAST" }
        }
    }
}
