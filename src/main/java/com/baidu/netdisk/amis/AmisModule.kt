/*
 * Registers the amis service and a MainConfigService during install, and does nothing on start.
 */
package com.baidu.netdisk.amis

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.main.MainConfigService
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry

class AmisModule: IModule {
    override fun install() {
        ServiceRegistry.register(AmisServiceImpl())
        // The job executor is read from ServiceLocator at this point, so the locator must be able
        // to supply one when install runs.
        ServiceLocator.register(MainConfigService(ServiceLocator.getJobExecutor(), AppContextHolder.applicationContext))
    }

    override fun start() {

    }
}
