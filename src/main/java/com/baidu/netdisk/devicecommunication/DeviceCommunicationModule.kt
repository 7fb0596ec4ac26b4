/*
 * Module hook whose install() registers one new DeviceCommunicationServiceImpl with
 * ServiceRegistry; start() does nothing.
 */
package com.baidu.netdisk.devicecommunication

import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry

class DeviceCommunicationModule : IModule {

    /**
     * Registers the service that the feedback screens look up as "device_communication".
     */
    override fun install() {
        ServiceRegistry.register(DeviceCommunicationServiceImpl())
    }

    override fun start() {
    }
}
