package com.baidu.netdisk.tv.audio.core.common.constant

object SpeedUpRateLookup {
    // Unknown rates fall back to NORMAL
    @JvmStatic
    fun fromFloat(speedUp: Float): SpeedUpRate {
        // Matching is by exact float equality, so only these literal values map; any value off by
        // rounding gives NORMAL.
        return when (speedUp) {
            0.5f -> SpeedUpRate.ZERO_POINT_FIVE
            0.75f -> SpeedUpRate.ZERO_POINT_SEVEN_FIVE
            1.25f -> SpeedUpRate.ONE_POINT_TWO_FIVE
            1.5f -> SpeedUpRate.ONE_POINT_FIVE
            2.0f -> SpeedUpRate.DOUBLE
            3.0f -> SpeedUpRate.TRIPLE
            else -> SpeedUpRate.NORMAL
        }
    }
}
