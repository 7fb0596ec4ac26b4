/*
 * Sound effect choices with codes 0 to 3; each maps to one DecodeProfiles preset.
 */
package com.baidu.netdisk.tv.core.common.constant

enum class VideoSoundEffect(val value: Int) {
    /** 普通音效 */
    NORMAL(0),

    /** 重低音 */
    HEAVY_BASS(1),

    /** 立体环绕 */
    SURROUND(2),

    /** 人声增强 */
    VOICE(3)
}
