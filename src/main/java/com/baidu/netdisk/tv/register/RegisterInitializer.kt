/*
 * Registers the app's account, lifecycle, device and widget implementations with the framework as
 * factory lambdas, and routes both framework statistics hooks into UBC events.
 */
@file:JvmName("RegisterInitializer")

package com.baidu.netdisk.tv.register

import android.app.Application
import com.baidu.netdisk.framework.initFrameworkStatistic
import com.baidu.netdisk.framework.setAccountProvider
import com.baidu.netdisk.framework.setDeviceProvider
import com.baidu.netdisk.framework.setLifecycleProvider
import com.baidu.netdisk.framework.setWidgetProvider
import com.baidu.netdisk.initFrameworkStatistic as initCostStatistic
import com.baidu.netdisk.ubc.UBCStatistics

/**
 * 向框架层注册账号、生命周期、设备及控件的实现, 并把框架层的统计交给 UBC 上报
 */
fun registerServices(application: Application) {
    setAccountProvider { AccountProvider() }
    setLifecycleProvider { ActivityLifecycleListener(application) }
    setDeviceProvider { DeviceProvider() }
    setWidgetProvider { WidgetProvider(application) }
    // The two hooks share a name but come from different packages, so the second is imported under
    // an alias. Both pass every event field to UBCStatistics.onEvent unchanged.
    initFrameworkStatistic { UBCStatistics.onEvent(it.eventId, it.from, it.type, it.page, it.value, it.source, it.extra) }
    initCostStatistic { UBCStatistics.onEvent(it.eventId, it.from, it.type, it.page, it.value, it.source, it.extra) }
}
