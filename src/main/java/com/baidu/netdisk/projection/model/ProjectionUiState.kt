/*
 * An immutable snapshot of projection playback state, whose defaults describe an idle,
 * disconnected session with no request, failure or progress.
 */
package com.baidu.netdisk.projection.model

/**
 * Being a data class, updates are made through copy(), and equality compares every field.
 */
data class ProjectionUiState(
    val phase: ProjectionPhase = ProjectionPhase.IDLE,
    val activeRequest: ProjectionRequest? = null,
    val pendingRequest: ProjectionRequest? = null,
    val failure: ProjectionFailure? = null,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val speed: Int = 100,
    val resolution: Int = 1,
    val volume: Int = 0,
    val mute: Boolean = false,
    val loop: Int = 0,
    val effect: Int = 0,
    val lastCommandSequence: Long = 0L,
    val stateVersion: Long = 0L,
    val transportConnected: Boolean = false,
)
