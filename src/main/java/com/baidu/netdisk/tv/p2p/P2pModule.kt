/*
 * Wires P2P into the app. install registers the "p2p" cache business, but only if a
 * cache-management service is registered, and then registers the service. start just forwards to
 * the service, which marks its configuration as ready.
 */
package com.baidu.netdisk.tv.p2p

import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService

/**
 * P2P 点对点模块
 *
 * @see IModule 模块接口
 */
class P2pModule : IModule {

    private val p2pService = P2pServiceImpl()

    /**
     * 模块安装
     */
    override fun install() {
        // P2P缓存业务注册
        val cacheMgmtSvc = ServiceRegistry.getServices()["cache_management"] as? ICacheManagementService
        cacheMgmtSvc?.registerCacheBusiness("p2p")
        // P2P服务接口注册
        ServiceRegistry.register(p2pService)
    }

    /**
     * 模块启动
     */
    override fun start() {
        p2pService.start()
    }
}
