package com.baidu.netdisk.tv.audio.core.common.constant

/**
 * Where the audio being played comes from: normal playback, cloud acceleration or a share.
 */
enum class AudioPlaySourceFrom {
    // 普通播放
    NORMAL,

    // 云加速
    CLOUDP2P,

    // 分享
    SHARE
}
