/*
 * On start, registers the anti-check service and hands the account service to the scheduler
 * registry, both sharing the locator's job executor; install does nothing.
 */
package com.baidu.netdisk

import com.baidu.netdisk.account.service.AccountService
import com.baidu.netdisk.checkaccount.logic.AntiCheckService
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.service.NetdiskServiceModule
import com.baidu.netdisk.service.ServiceLocator

class ServiceModule : IModule{

    override fun start() {
        ServiceLocator.register(
            AntiCheckService(ServiceLocator.getJobExecutor(), AppContextHolder.applicationContext))
        NetdiskServiceModule.registerScheduler(  8,  AccountService(ServiceLocator.getJobExecutor()))

    }

    override fun install() {

    }

}
