/*
 * Sets up the video feature in two phases. install puts the video detection service into
 * ServiceRegistry. start hooks a video cache-clean strategy into the cache management service and
 * then registers four video-related services with ServiceLocator. Each of those four is built from
 * the shared job executor and the application context.
 */
package com.baidu.netdisk.tv

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.core.repository.VideoService
import com.baidu.netdisk.tv.misc.VideoCacheCleanStrategy
import com.baidu.netdisk.tv.preview.logic.VideoPreviewService
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService
import com.baidu.netdisk.tv.subtitle.GetSubTitleDataService
import com.baidu.netdisk.tv.video.DetectVideoServiceImpl
import com.baidu.netdisk.tv.video.SuperResolutionService
import com.torsavio.kotlin.extension.Tag

/**
 * video 模块初始化类
 */
@Tag("VideoModule")
class VideoModule : IModule {

    /**
     * Only the detection service is registered here; every other registration waits for start.
     */
    override fun install() {
        ServiceRegistry.register(DetectVideoServiceImpl())
    }

    override fun start() {
        (ServiceRegistry.getServices()["cache_management"] as? ICacheManagementService)?.apply {
            // Because of the as? cast, the strategy is skipped without error if "cache_management"
            // is absent or is not an ICacheManagementService, so that service must be registered
            // before start runs.
            registerCacheBusiness("video", VideoCacheCleanStrategy())
        }

        // The video, subtitle, preview and super-resolution services are registered in this order,
        // all in ServiceLocator rather than ServiceRegistry.
        ServiceLocator.register(
            VideoService(
                ServiceLocator.getJobExecutor(),
                AppContextHolder.getApplicationContext()
            )
        )
        ServiceLocator.register(
            GetSubTitleDataService(
                ServiceLocator.getJobExecutor(),
                AppContextHolder.getApplicationContext()
            )
        )
        ServiceLocator.register(
            VideoPreviewService(
                ServiceLocator.getJobExecutor(),
                AppContextHolder.getApplicationContext()
            )
        )
        ServiceLocator.register(
            SuperResolutionService(
                ServiceLocator.getJobExecutor(),
                AppContextHolder.getApplicationContext()
            )
        )
    }
}
