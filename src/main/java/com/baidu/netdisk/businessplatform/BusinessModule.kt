package com.baidu.netdisk.businessplatform

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.businessplatform.service.BusinessService
import com.baidu.netdisk.businessplatform.service.VipService
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry

/**
 * Module hook for the business platform. install registers the guide service with ServiceRegistry.
 * start registers the VIP and business services with ServiceLocator, both built on its job
 * executor and the application context.
 */
class BusinessModule : IModule {
    override fun install() {
        ServiceRegistry.register(BusinessGuideService())
    }

    override fun start() {
        ServiceLocator.register(
            VipService(ServiceLocator.getJobExecutor(), AppContextHolder.getApplicationContext())
        )
        ServiceLocator.register(
            BusinessService(ServiceLocator.getJobExecutor(), AppContextHolder.getApplicationContext())
        )
    }
}
