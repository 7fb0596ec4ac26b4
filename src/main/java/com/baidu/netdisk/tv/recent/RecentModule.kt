/*
 * Installs the recent feature by registering a RecentJobHandler with the service scheduler under
 * the value 32 and registering RecentServiceImpl in the service registry; start does nothing.
 */
package com.baidu.netdisk.tv.recent

import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.service.NetdiskServiceModule
import com.baidu.netdisk.tv.recent.service.RecentJobHandler
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry

class RecentModule : IModule {
    override fun install() {
        NetdiskServiceModule.registerScheduler(
            32,
            RecentJobHandler(null)
        )
        ServiceRegistry.register(RecentServiceImpl())
    }

    override fun start() {

    }
}
