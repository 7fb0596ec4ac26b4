/*
 * Reported sound-effect mode strings, one per mode.
 */
package com.baidu.netdisk.ubc

enum class TvUbcSoundEffect(val value: String) {
    NORMAL("normal"),
    DEEP_BASS("deep_bass"),
    SURROUND("surround"),
    HUMAN_VOICE("human_voice"),
}
