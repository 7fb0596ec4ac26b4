/*
 * Registers NetdiskService (and NetdiskJobService from API 26) and binds to it, while the
 * companion holds the binder and queues schedulers. registerScheduler hands a scheduler straight
 * to the binder once connected, and otherwise parks it in pendingServices under the class lock
 * that NetdiskServiceConnection also takes when it drains the queue.
 */
package com.baidu.netdisk.service

import android.content.Context
import android.content.Intent
import android.os.Build
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.service.IInjectSchedulerService

class NetdiskServiceModule : IModule {

    override fun install() {
        BaseApplication.registerServiceClass(NetdiskService::class.java)
        val application = AppContextHolder.getApplicationContext()
        if(application is BaseApplication) {
            application.addServiceClass(NetdiskService::class.java)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerJobService()
        }
        // Binding is asynchronous, so netdiskService stays null until onServiceConnected runs, and
        // schedulers registered before then are queued.
        AppContextHolder.getApplicationContext().bindService(
            Intent(AppContextHolder.getApplicationContext(), NetdiskService::class.java),
            NetdiskServiceConnection(),
            Context.BIND_AUTO_CREATE)
    }

    private fun registerJobService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BaseApplication.registerJobServiceClass(NetdiskJobService::class.java)
        }
    }

    override fun start() {
    }
    companion object {
        var netdiskService: NetdiskService.NetdiskBinder? = null

        // Services registered before the binder is connected
        val pendingServices = HashMap<Int, IInjectSchedulerService>()

        @JvmStatic
        fun registerScheduler(key: Int, service: IInjectSchedulerService) {
            val netservice = netdiskService
            synchronized(NetdiskServiceModule::class.java) {
                if (netservice == null) {
                    // A repeated key replaces the earlier pending entry, since the map keeps one
                    // value per key.
                    pendingServices[key] = service
                } else {
                    netservice.addService(key, service)
                }
            }
        }

    }
}
