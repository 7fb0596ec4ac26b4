/*
 * Registers one ImageBrowserService with ServiceRegistry at install time, and start does no work.
 */
package com.baidu.netdisk.tv.image

import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry

/**
 * 图片浏览模块 IOC 入口
 */
internal class ImageBrowserModule : IModule {

    override fun install() {
        ServiceRegistry.register(ImageBrowserService())
    }

    override fun start() {
        // 无需初始化
    }
}
