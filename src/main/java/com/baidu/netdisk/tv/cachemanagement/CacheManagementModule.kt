/*
 * On install, registers a new CacheManagementServiceImpl with ServiceRegistry so callers can look
 * it up; start does nothing.
 */
package com.baidu.netdisk.tv.cachemanagement

import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry

internal class CacheManagementModule : IModule {

    override fun install() {
        ServiceRegistry.register(CacheManagementServiceImpl())
    }

    override fun start() {

    }
}
