package com.baidu.netdisk.tv.uiframework

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e

/**
 * Module descriptor for the ui_framework service component.
 */
@Tag("UiFrameworkModule")
class UiFrameworkModule : IModule {

    /**
     * Registration happens first, so the service is available even when screen setup fails.
     */
    override fun install() {
        ServiceRegistry.register(UiFrameworkServiceImpl())
        try {
            // Any throwable here is only logged, and install carries on.
            ScreenUtils.initialize(AppContextHolder.getApplicationContext())
        } catch (error: Throwable) {
            e(error.message)
        }
    }

    /**
     * Nothing to do at start; all setup happens in install.
     */
    override fun start() {

    }

}
