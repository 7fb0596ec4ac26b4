/*
 * Converts numeric resolution codes to VideoPlayResolution values and tests whether a resolution
 * is the origin one.
 */
package com.baidu.netdisk.tv.view.controller.layer

import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution

// Maps a numeric resolution code to its VideoPlayResolution, or null for an unknown code.
fun Int.toResolution(): VideoPlayResolution? {
    // The codes are not contiguous: 105, and any other unlisted value, map to null.
    return when (this) {
        101 -> VideoPlayResolution.RESOLUTION_360P
        102 -> VideoPlayResolution.RESOLUTION_480P
        103 -> VideoPlayResolution.RESOLUTION_720P
        104 -> VideoPlayResolution.RESOLUTION_1080P
        106 -> VideoPlayResolution.RESOLUTION_2K
        107 -> VideoPlayResolution.RESOLUTION_4K
        201 -> VideoPlayResolution.RESOLUTION_SUPER
        else -> null
    }
}

/**
 * toResolution maps no code to RESOLUTION_ORIGIN.
 */
fun VideoPlayResolution.isOriginResolution(): Boolean {
    return this == VideoPlayResolution.RESOLUTION_ORIGIN
}
