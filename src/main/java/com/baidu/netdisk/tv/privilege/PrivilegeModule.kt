/*
 * When the module starts, registers a PrivilegeService with the ServiceLocator, built from the
 * shared job executor and the application context.
 */
package com.baidu.netdisk.tv.privilege

import android.content.Context

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.privilege.repository.PrivilegeService
import com.torsavio.kotlin.extension.Tag

@Tag("PrivilegeModule")
class PrivilegeModule : IModule{

    /**
     * Nothing is prepared at install time; the service becomes available only once start runs.
     */
    override fun install() {
    }

    override fun start() {
        // 权益模块
        ServiceLocator.register(PrivilegeService(ServiceLocator.getJobExecutor(), AppContextHolder.app as Context))
    }
}
