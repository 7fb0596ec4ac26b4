/*
 * Chooses a default resolution, clamps a resolution to an account maximum, and builds the ordered
 * list of resolution tiers. pickResolution passes its target through clampResolution, while
 * buildResolutionOptions works apart from both. The ClarityRepository object forwards to the first
 * two: it passes isSvip and isVip positionally as the two limit flags and hasReliableMax as the
 * clamp switch. Resolution comparisons use enum order, which matches each value field.
 */
package com.baidu.netdisk.tv.core.video2

import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.model.ResolutionTier

/**
 * 根据两个受限标记、分辨率上限与超分开关，选出目标清晰度。
 * 未开启超分时：两个标记都为 false 取 720P，任一为 true 取 1080P；开启超分时直接取超分。
 * 最终结果再经 [clampResolution] 处理。
 */
fun pickResolution(
    isNetLimited: Boolean,
    deviceLimit: Boolean,
    maxResolution: VideoPlayResolution,
    isClampMaxEnabled: Boolean,
    isSuperResolutionEnabled: Boolean,
): VideoPlayResolution {
    val target = if (isSuperResolutionEnabled) {
        VideoPlayResolution.RESOLUTION_SUPER
    } else if (!isNetLimited && !deviceLimit) {
        VideoPlayResolution.RESOLUTION_720P
    } else {
        VideoPlayResolution.RESOLUTION_1080P
    }
    // Example with clamping on: one flag true and max 720P give target 1080P, and 720P is
    // returned. Super on with max 720P also returns 720P.
    return clampResolution(target, maxResolution, isClampMaxEnabled)
}

/**
 * 启用钳制时，把目标清晰度钳到账号上限之内（原画不受限）。超分仅在账号上限≥1080P 时保留，否则降级为上限本身。
 */
fun clampResolution(
    target: VideoPlayResolution,
    maxResolution: VideoPlayResolution,
    isClampMaxEnabled: Boolean,
): VideoPlayResolution {
    if (!isClampMaxEnabled || target == VideoPlayResolution.RESOLUTION_ORIGIN) return target
    if (target == VideoPlayResolution.RESOLUTION_SUPER) {
        return if (maxResolution < VideoPlayResolution.RESOLUTION_1080P) maxResolution else target
    }
    // Compares the value codes: target 4K (5) with max 1080P (3) returns 1080P.
    return if (target.value <= maxResolution.value) target else maxResolution
}

/**
 * 根据账号最大清晰度与 HDR 状态，构造画质档位列表（由低到高）。
 *
 * - 360P/480P/720P/1080P：按最大清晰度逐档列出。
 * - 蓝光：最大清晰度≥4K 时列出 4K，否则≥2K 时列出 2K。
 * - 帧彩（RESOLUTION_SUPER）：始终置于列表末尾；最大清晰度≥1080P 时展示规格、码率与帧率，否则展示“智能增强”。
 *
 * @param hdr 是否 HDR
 * @param losslessAllowed 为 false 且最大清晰度≥4K 时，最大清晰度按 2K 处理
 */
fun buildResolutionOptions(
    maxResolution: VideoPlayResolution,
    hdr: Boolean,
    losslessAllowed: Boolean,
): List<ResolutionTier> {
    // RESOLUTION_ORIGIN and RESOLUTION_SUPER rank above 4K. As a maximum they also cap to 2K here,
    // or list 4K when lossless is allowed.
    val cap =
        if (!losslessAllowed && maxResolution >= VideoPlayResolution.RESOLUTION_4K) VideoPlayResolution.RESOLUTION_2K
        else maxResolution

    val options = ArrayList<ResolutionTier>()

    // 360P is always listed, so the result holds at least two tiers, counting the super tier.
    options += ResolutionTier(VideoPlayResolution.RESOLUTION_360P, "360P", tag = "省流")
    if (cap >= VideoPlayResolution.RESOLUTION_480P) {
        options += ResolutionTier(VideoPlayResolution.RESOLUTION_480P, "480P", tag = "流畅")
    }
    if (cap >= VideoPlayResolution.RESOLUTION_720P) {
        options += ResolutionTier(VideoPlayResolution.RESOLUTION_720P, "720P", tag = "高清")
    }
    if (cap >= VideoPlayResolution.RESOLUTION_1080P) {
        options += ResolutionTier(VideoPlayResolution.RESOLUTION_1080P, "1080P", tag = "超高清")
    }

    // 蓝光档：只列出 4K 或 2K 其中之一
    if (cap >= VideoPlayResolution.RESOLUTION_4K) {
        options += losslessOption(VideoPlayResolution.RESOLUTION_4K, "蓝光4K", hdr)
    } else if (cap >= VideoPlayResolution.RESOLUTION_2K) {
        options += losslessOption(VideoPlayResolution.RESOLUTION_2K, "蓝光2K", hdr)
    }

    // 最大清晰度≥1080P 时为“帧彩1080P+”，否则为“帧彩焕清”
    val isAllSharpen = cap >= VideoPlayResolution.RESOLUTION_1080P
    // Example: max 4K with lossless not allowed gives cap 2K. That lists 360P, 480P, 720P, 1080P,
    // 蓝光2K and 帧彩1080P+, six tiers in all.
    val srTier = ResolutionTier(
        resolution = VideoPlayResolution.RESOLUTION_SUPER,
        label = if (isAllSharpen) "帧彩1080P+" else "帧彩焕清",
        tag = if (isAllSharpen) null else "智能增强",
        spec = if (isAllSharpen) (if (hdr) "HDR" else "SDR") else null,
        bitrate = if (isAllSharpen) "高码率" else null,
        fps = if (isAllSharpen) "高帧率" else null,
        requiresGold = true
    )
    options += srTier

    return options
}

/**
 * Lossless tiers carry a spec and a bitrate but pass no tag or fps.
 */
private fun losslessOption(
    resolution: VideoPlayResolution,
    label: String,
    hdr: Boolean,
): ResolutionTier {
    return ResolutionTier(
        resolution = resolution,
        label = label,
        spec = if (hdr) "HDR" else "SDR",
        bitrate = "高码率",
        requiresGold = true
    )
}

/**
 * The choices above as the player's view model calls them.
 */
object ClarityRepository {

    /** Account default: 720P, 1080P for a VIP or SVIP, super resolution when it is on; capped only with reliable media info. */
    @JvmStatic
    fun defaultResolution(
        isSvip: Boolean,
        isVip: Boolean,
        maxResolution: VideoPlayResolution,
        hasReliableMax: Boolean,
        isSuperResolutionEnabled: Boolean,
    ): VideoPlayResolution = pickResolution(isSvip, isVip, maxResolution, hasReliableMax, isSuperResolutionEnabled)

    /**
     * With hasReliableMax false, the resolution is returned unchanged.
     */
    @JvmStatic
    fun coerceToSupportedMax(
        resolution: VideoPlayResolution,
        maxResolution: VideoPlayResolution,
        hasReliableMax: Boolean,
    ): VideoPlayResolution = clampResolution(resolution, maxResolution, hasReliableMax)
}
