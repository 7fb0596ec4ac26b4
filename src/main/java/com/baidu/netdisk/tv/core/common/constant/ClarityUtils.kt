/*
 * Turns the sound-effect, speed and resolution enums into an AudioEffect with equalizer settings,
 * a SpeedUpRate step, or a Chinese display name. Each top-level extension is a pure mapping with
 * no shared state. The ClarityUtils object at the end only forwards to them as static methods.
 */
package com.baidu.netdisk.tv.core.common.constant

import com.baidu.netdisk.tv.core.model.VideoFile
import com.baidu.vast.utils.media.AudioEffect

// 清晰度、音效相关的工具集合。

fun VideoSoundEffect.toAudioEffect(): AudioEffect {
    // NORMAL maps to profileOff rather than to no effect, so every sound effect yields a filled
    // AudioEffect.
    val preset = when (this) {
        VideoSoundEffect.NORMAL -> DecodeProfiles.profileOff
        VideoSoundEffect.HEAVY_BASS -> DecodeProfiles.profileLow
        VideoSoundEffect.SURROUND -> DecodeProfiles.profileMid
        VideoSoundEffect.VOICE -> DecodeProfiles.profileHigh
    }
    // The arrays are copied, so edits to this AudioEffect never reach the shared profile arrays.
    return AudioEffect().apply {
        eqBandFrequency = preset.frequencies.copyOf()
        eqBandBoostCut = preset.boostCuts.copyOf()
        effectValue = preset.effectValues.copyOf()
    }
}

fun speedUpRateOf(targetSpeed: Float): SpeedUpRate {
    // Only exact float values match; 1.0f and any unlisted speed such as 1.3f fall to NORMAL.
    return when (targetSpeed) {
        0.5f -> SpeedUpRate.ZERO_POINT_FIVE
        0.75f -> SpeedUpRate.ZERO_POINT_SEVEN_FIVE
        1.25f -> SpeedUpRate.ONE_POINT_TWO_FIVE
        1.5f -> SpeedUpRate.ONE_POINT_FIVE
        2.0f -> SpeedUpRate.DOUBLE
        3.0f -> SpeedUpRate.TRIPLE
        else -> SpeedUpRate.NORMAL
    }
}

fun VideoPlayResolution.toDisplayName(
    videoFile: VideoFile? = null
): String {
    // RESOLUTION_ORIGIN falls to the else branch and gets an empty name.
    return when (this) {
        VideoPlayResolution.RESOLUTION_360P -> "省流（360P）"
        VideoPlayResolution.RESOLUTION_480P -> "流畅（480P）"
        VideoPlayResolution.RESOLUTION_720P -> "高清（720P）"
        VideoPlayResolution.RESOLUTION_1080P -> "超清（1080P）"
        VideoPlayResolution.RESOLUTION_2K -> "蓝光2K"
        VideoPlayResolution.RESOLUTION_4K -> "蓝光4K"
        VideoPlayResolution.RESOLUTION_SUPER -> {
            // When videoFile is null the maximum counts as 360P. So super resolution is named
            // 帧彩1080P+ only when the file's maximum is 1080P or higher in declaration order, for
            // example 4K.
            if ((videoFile?.getMaxResolution() ?: VideoPlayResolution.RESOLUTION_360P) >= VideoPlayResolution.RESOLUTION_1080P) {
                "帧彩1080P+"
            } else {
                "帧彩焕清"
            }
        }
        else -> ""
    }
}

fun VideoPlayResolution.toLosslessName(): String {
    // toDisplayName is called without a file here, so RESOLUTION_SUPER always comes back as 帧彩焕清.
    return when (this) {
        VideoPlayResolution.RESOLUTION_2K -> "无损（2K）"
        VideoPlayResolution.RESOLUTION_4K -> "无损（4K）"
        else -> toDisplayName()
    }
}

fun VideoPlayResolution.isSuperResolution(): Boolean {
    return this == VideoPlayResolution.RESOLUTION_SUPER
}

fun VideoSoundEffect.soundEffectName(): String {
    return when (this) {
        VideoSoundEffect.NORMAL -> "普通"
        VideoSoundEffect.HEAVY_BASS -> "超重低音"
        VideoSoundEffect.SURROUND -> "立体环绕"
        VideoSoundEffect.VOICE -> "人声增强"
    }
}

/**
 * The helpers above as the player's classes call them, ClarityUtils.name(value).
 */
object ClarityUtils {

    @JvmStatic
    fun speedUpRateOf(targetSpeed: Float): SpeedUpRate = com.baidu.netdisk.tv.core.common.constant.speedUpRateOf(targetSpeed)

    @JvmStatic
    fun speedOf(targetSpeed: Float): SpeedUpRate = com.baidu.netdisk.tv.core.common.constant.speedUpRateOf(targetSpeed)

    @JvmStatic
    fun toAudioEffect(soundEffect: VideoSoundEffect): AudioEffect = soundEffect.toAudioEffect()

    @JvmStatic
    fun getSoundEffectName(soundEffect: VideoSoundEffect): String = soundEffect.soundEffectName()

    /**
     * A null resolution counts as not super.
     */
    @JvmStatic
    fun isSuperResolution(resolution: VideoPlayResolution?): Boolean = resolution?.isSuperResolution() == true

    @JvmStatic
    fun toDisplayName(resolution: VideoPlayResolution, videoFile: VideoFile? = null): String = resolution.toDisplayName(videoFile)
}
