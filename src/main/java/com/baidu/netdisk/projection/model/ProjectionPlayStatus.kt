/*
 * Pairs each remote playback status with its integer wire code.
 */
package com.baidu.netdisk.projection.model

/**
 * 远端播放状态。
 */
enum class ProjectionPlayStatus(val wireValue: Int) {
    ERROR(-1),
    IDLE(0),
    PREPARING(1),
    READY(2),
    PLAYING(3),
    PAUSED(4),
    ENDED(5),
}
