/*
 * Callbacks through which the projection code drives the player. Pause and resume default to doing
 * nothing, so an implementer must supply only the other four.
 */
package com.baidu.netdisk.projection

import com.baidu.netdisk.projection.model.ProjectionRequest

interface ProjectionPlaybackHandler {
    fun requestPausedConfirmation()
    fun canSwitchInPlace(request: ProjectionRequest): Boolean
    fun startPlayback(request: ProjectionRequest)
    fun pausePlayback() {}
    fun resumePlayback() {}
    fun stopPlayback(sessionId: String)
}
