/*
 * Routes each start Intent to the handler registered under its int service type. Handlers live in
 * a companion map shared by every instance, NetdiskJobService included. A handler not yet added is
 * taken from NetdiskServiceModule.pendingServices, given the shared scheduler through the binder,
 * and cached.
 */
package com.baidu.netdisk.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.baidu.netdisk.executor.job.JobExecutor
import com.baidu.netdisk.kernel.service.IInjectSchedulerService
import java.util.concurrent.ConcurrentHashMap

/**
 * 后台服务: 各模块按服务类型 (EXTRA_SERVICE_TYPE) 登记处理器, 收到的 Intent 交给对应的处理器,
 * 处理器把任务放到本服务注入的执行器上执行
 */
open class NetdiskService : Service() {

    inner class NetdiskBinder : Binder() {
        fun addService(key: Int, service: IInjectSchedulerService) {
            service.setScheduler(scheduler)
            services[key] = service
        }
    }

    private val binder = NetdiskBinder()

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null Intent does nothing. With START_NOT_STICKY, the system does not restart the
        // service with a null Intent after killing it.
        intent ?: return START_NOT_STICKY
        val type = intent.getIntExtra("com.torsavio.EXTRA_SERVICE_TYPE", -1)
        // 还未绑定时登记的处理器在第一次用到时注入
        val service = services[type] ?: NetdiskServiceModule.pendingServices[type]?.also { binder.addService(type, it) }
        service?.onHandleIntent(intent, this)
        return START_NOT_STICKY
    }

    companion object {
        private val scheduler by lazy { JobExecutor("NetdiskService") }
        private val services = ConcurrentHashMap<Int, IInjectSchedulerService>()
    }
}
