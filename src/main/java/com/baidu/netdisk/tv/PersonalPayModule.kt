/*
 * Registers a personal-center service and a pay service with ServiceLocator during install. Each
 * is built from the shared job executor and the application context. start does nothing.
 */
package com.baidu.netdisk.tv

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.business.logic.PayService
import com.baidu.netdisk.tv.personalcenter.PersonalService

class PersonalPayModule : IModule {
    override fun install() {
        ServiceLocator.register(
            PersonalService(ServiceLocator.getJobExecutor(), AppContextHolder.getApplicationContext())
        )
        ServiceLocator.register(
            PayService(ServiceLocator.getJobExecutor(), AppContextHolder.getApplicationContext())
        )
    }

    override fun start() {

    }
}
