/*
 * Module start that sets the app name and starts performance monitoring with the version attacher
 * and no native hook.
 */
package com.baidu.performance

import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.diagnostics.performance.PerformanceManager

class PerformanceModule : IModule {
    override fun start() {
        PerformanceManager.setAppName("sampledriveapp")
        PerformanceManager.init(BaseApplication.getInstance(), AdvanceInfoAttacher(), null)
        // init has already read the check by this point, so this lambda does not affect that init
        // call.
        PerformanceManager.setAnrMonitorCheck { false }
    }

    override fun install() {

    }
}
