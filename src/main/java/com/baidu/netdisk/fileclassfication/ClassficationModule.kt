/*
 * Installs the classification feature: it registers the fragment service, and a classification
 * service built from the shared job executor and app context; start does nothing.
 */
package com.baidu.netdisk.fileclassfication

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry

class ClassficationModule : IModule {
    override fun install() {
        ServiceRegistry.register(CommonFragmentService())
        ServiceLocator.register(ClassficationService(ServiceLocator.getJobExecutor(), AppContextHolder.getAppContext()))
    }

    override fun start() {
    }
}
