package com.baidu.netdisk.projection

import com.baidu.netdisk.projection.model.ProjectionRequest

interface ProjectionPlaybackHandler {
    fun canPlay(request: ProjectionRequest): Boolean
    fun startPlayback(request: ProjectionRequest)
    fun pausePlayback()
    fun stopPlayback(reason: String?)
}
