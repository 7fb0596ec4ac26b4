/*
 * On install, registers two schedulers and the cloud file operation service; on start, registers
 * the logout receiver.
 */
package com.baidu.netdisk.tv.register

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.registerLogoutReceiver
import com.baidu.netdisk.cloudfile.service.CloudFileSchedulerService
import com.baidu.netdisk.dss.base.CashierFeatureItem
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.service.NetdiskServiceModule
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.video.CloudFileOperationService

/**
 * 服务注册
 */
class ServiceModule : IModule {

    /**
     * Held as a field, so the same receiver object is the one passed to registerLogoutReceiver.
     */
    private val loginReceiver = BdussBroadcastReceiver()

    override fun install() {
        // Scheduler number 1 gets the cloud file scheduler service, built with a null argument.
        NetdiskServiceModule.registerScheduler(1,
                CloudFileSchedulerService(null))
        // Built with the shared job executor and the application context, then registered with the
        // service locator.
        val service =
                CloudFileOperationService(ServiceLocator.getJobExecutor(), AppContextHolder.getApplicationContext())
        ServiceLocator.register(service)
        // 智能硬件 (设备注册、绑定, 服务号 13): 长连接前的设备注册走这里
        NetdiskServiceModule.registerScheduler(13, CashierFeatureItem(ServiceLocator.getJobExecutor()))
    }

    override fun start() {
        registerLogoutReceiver(loginReceiver)
    }

}
