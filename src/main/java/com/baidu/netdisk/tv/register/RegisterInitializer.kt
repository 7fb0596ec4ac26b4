@file:JvmName("RegisterInitializer")

package com.baidu.netdisk.tv.register

import android.app.Application
import com.baidu.netdisk.framework.AccountHolder
import com.baidu.netdisk.framework.DeviceHolder
import com.baidu.netdisk.framework.LifecycleHolder
import com.baidu.netdisk.framework.WidgetHolder

/**
 * 向框架层注册账号、生命周期、设备及控件的实现
 */
fun registerServices(application: Application) {
    // Each provider is passed as a lambda, so the framework builds the instance itself rather than
    // receiving one made here.
    AccountHolder.setAccountProvider { AccountProvider() }
    LifecycleHolder.setLifecycleProvider { ActivityLifecycleListener(application) }
    DeviceHolder.setDeviceProvider { DeviceProvider() }
    WidgetHolder.setWidgetProvider { WidgetProvider(application) }
}
