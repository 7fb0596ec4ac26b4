/*
 * An IModule whose install and start hooks both do nothing.
 */
package com.baidu.netdisk.tv.servicecontext

import com.baidu.netdisk.ioc.IModule

internal class ServiceContextModule : IModule {
    override fun install() {

    }

    override fun start() {

    }
}
