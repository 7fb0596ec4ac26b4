/*
 * Installs a playback handler into the projection manager singleton, built on the application
 * context rather than on the caller's context.
 */
package com.baidu.netdisk.tv.view.projection

import android.content.Context
import com.baidu.netdisk.projection.ProjectionManager

object ProjectionHandlerRegistrar {

    fun register(context: Context) {
        val appContext = context.applicationContext
        ProjectionManager.get().setPlaybackHandler(ProjectionPlaybackHandlerImpl(appContext))
    }
}
