/*
 * On install, registers the Glide image disk cache for cleaning and initializes the image loader
 * with the application; start does nothing.
 */
package com.baidu.netdisk

import com.baidu.netdisk.base.imageloader.GlideDiskCacheFactory
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService

class ImageCacheModule : IModule {
    override fun start() {
    }

    override fun install() {
        // A missing or differently typed service skips registration silently.
        val cacheService = ServiceRegistry.getServices()["cache_management"]
            as? ICacheManagementService
        cacheService?.registerCacheBusiness(
            "glide_image",
            GlideDiskCacheFactory.CleanStrategy()
        )

        // Needs AppContextHolder assigned beforehand.
        ImageLoader.getInstance().init(AppContextHolder.applicationContext)
    }
}
