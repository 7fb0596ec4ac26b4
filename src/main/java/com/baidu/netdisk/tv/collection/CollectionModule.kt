/*
 * Registers a new CollectionListService with ServiceRegistry on install; start does nothing.
 */
package com.baidu.netdisk.tv.collection

import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry

class CollectionModule : IModule {
    override fun install() {
        ServiceRegistry.register(CollectionListService())
    }

    override fun start() {
    }

}
