/*
 * Hooks the audio feature into the app. On start it gives an audio cache-clean strategy to the
 * cache management service, if one is registered, and then publishes an AudioService to the
 * ServiceLocator.
 */
package com.baidu.netdisk.tv.audio

import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.ioc.IModule
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.audio.core.repository.AudioService
import com.baidu.netdisk.tv.audio.misc.AudioCacheCleanStrategy
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICacheManagementService

class AudioModule : IModule {
	override fun install() {
	}

	override fun start() {
		// The lookup by name can return null or an object of another type. In either case the safe
		// cast yields null and cache registration is skipped without an error.
		val service = ServiceRegistry.getServices().get("cache_management") as? ICacheManagementService
		service?.registerCacheBusiness("audio", AudioCacheCleanStrategy())
		ServiceLocator.register(AudioService(ServiceLocator.getJobExecutor(), AppContextHolder.getApplicationContext()))
	}
}
