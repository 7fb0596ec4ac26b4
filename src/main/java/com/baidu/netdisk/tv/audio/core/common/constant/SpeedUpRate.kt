/*
 * Playback speed multipliers; SpeedUpRateLookup.fromFloat maps floats back to these, defaulting to
 * NORMAL.
 */
package com.baidu.netdisk.tv.audio.core.common.constant

enum class SpeedUpRate(val value: Float) {
    ZERO_POINT_FIVE(0.5f),
    ZERO_POINT_SEVEN_FIVE(0.75f),
    NORMAL(1.00f),
    ONE_POINT_TWO_FIVE(1.25f),
    ONE_POINT_FIVE(1.5f),
    DOUBLE(2.00f),
    TRIPLE(3.00f)
}
