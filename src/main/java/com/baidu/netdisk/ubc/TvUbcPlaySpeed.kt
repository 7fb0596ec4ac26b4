/*
 * Reported playback speed labels, declared in ascending order from 0.5x to 3x.
 */
package com.baidu.netdisk.ubc

enum class TvUbcPlaySpeed(val value: String) {
    ZERO_POINT_FIVE("0.5x"),
    ZERO_POINT_SEVEN_FIVE("0.75x"),
    NORMAL("1x"),
    ONE_POINT_TWO_FIVE("1.25x"),
    ONE_POINT_FIVE("1.5x"),
    DOUBLE("2x"),
    TRIPLE("3x"),
}
