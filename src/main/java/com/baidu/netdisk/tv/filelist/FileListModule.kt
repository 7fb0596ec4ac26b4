/*
 * Registers a new FileListService with ServiceRegistry when the module is installed; start does
 * nothing.
 */
package com.baidu.netdisk.tv.filelist

import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry

class FileListModule : IModule {
    override fun install() {
        ServiceRegistry.register(FileListService())
    }

    override fun start() {

    }
}
