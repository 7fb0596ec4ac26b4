/*
 * Playback speed steps; speedUpRateOf maps exact float speeds back to these and falls back to
 * NORMAL.
 */
package com.baidu.netdisk.tv.core.common.constant

enum class SpeedUpRate(val value: Float) {
    ZERO_POINT_FIVE(0.5f),
    ZERO_POINT_SEVEN_FIVE(0.75f),
    NORMAL(1.0f),
    ONE_POINT_TWO_FIVE(1.25f),
    ONE_POINT_FIVE(1.5f),
    DOUBLE(2.0f),
    TRIPLE(3.0f)
}
