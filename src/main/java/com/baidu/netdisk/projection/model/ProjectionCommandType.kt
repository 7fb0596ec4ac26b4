/*
 * Maps each projection command kind to the lowercase string used on the wire.
 */
package com.baidu.netdisk.projection.model

/**
 * 节点命令。
 */
enum class ProjectionCommandType(val wireValue: String) {
    PLAY("play"),
    PAUSE("pause"),
    SEEK("seek"),
    SET_VOLUME("set_volume"),
    SET_SPEED("set_speed"),
    SET_RESOLUTION("set_resolution"),
    SET_AUDIO_EFFECT("set_audio_effect"),
    SET_MUTE("set_mute"),
    SET_LOOP("set_loop"),
    SWITCH_MEDIA("switch_media"),
    STOP("stop"),
    ;

    companion object {
        /**
         * Scans the constants in order and returns null for an unknown or differently cased
         * string, such as "Play".
         */
        fun fromWireValue(value: String): ProjectionCommandType? {
            return values().firstOrNull { it.wireValue == value }
        }
    }
}
