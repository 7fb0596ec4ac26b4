/*
 * Lists the states a projection session can be in.
 */
package com.baidu.netdisk.projection.model

/**
 * 投屏会话状态。
 */
enum class ProjectionPhase {
    IDLE,
    REPLACE_CONFIRM,
    STARTING,
    LOADING,
    PLAYING,
    PAUSED,
    BUFFERING,
    FAILED,
    ENDED,
}
