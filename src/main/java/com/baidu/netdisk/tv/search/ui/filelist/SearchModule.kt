/*
 * Registers a new SearchService with ServiceRegistry when installed; start does nothing.
 */
package com.baidu.netdisk.tv.search.ui.filelist

import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry

/**
 * 搜索 feature 模块。安装时把 [SearchService] 注册到 [ServiceRegistry]。
 */
class SearchModule : IModule {
    override fun install() {
        ServiceRegistry.register(SearchService())
    }

    override fun start() {}
}
