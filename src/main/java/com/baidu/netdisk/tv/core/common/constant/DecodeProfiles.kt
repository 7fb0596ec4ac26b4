/*
 * Defines four fixed equalizer presets over the same ten bands, each with its own gain array and a
 * two-int effect array.
 */
package com.baidu.netdisk.tv.core.common.constant

/**
 * 音效预设：标准、重低音、环绕声、人声增强，各为一组均衡器频段、增益与效果参数。
 */
object DecodeProfiles {

    /**
     * Each preset gets its own copy of these bands, so changing one preset's array leaves the
     * others untouched.
     */
    private val bands = floatArrayOf(31f, 62f, 125f, 250f, 500f, 1000f, 2000f, 4000f, 8000f, 16000f)

    /** 标准：不做处理 */
    val profileOff = VideoSoundEffectPreset(bands.copyOf(), FloatArray(10), intArrayOf(0, 0))

    /** 重低音：提升低频 */
    val profileLow = VideoSoundEffectPreset(
        bands.copyOf(), floatArrayOf(6f, 5f, 4f, 2f, 0f, 0f, 0f, 0f, 0f, 0f), intArrayOf(1, 0)
    )

    /** 环绕声 */
    val profileMid = VideoSoundEffectPreset(
        bands.copyOf(), floatArrayOf(3f, 2f, 0f, 0f, 1f, 1f, 2f, 3f, 3f, 2f), intArrayOf(0, 1)
    )

    /** 人声增强：提升中频 */
    val profileHigh = VideoSoundEffectPreset(
        bands.copyOf(), floatArrayOf(-2f, -1f, 0f, 2f, 4f, 4f, 3f, 1f, 0f, -1f), intArrayOf(0, 0)
    )
}
