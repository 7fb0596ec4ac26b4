/*
 * Holds one per-space logging entry parsed from JSON. UbcConfig maps spaceName to a memory-config
 * switch and sets it to writeEnable.
 */
package com.baidu.netdisk.ubc

import com.baidu.netdisk.library.json.efficiency.annotation.EfficientJson
import com.google.gson.annotations.SerializedName

@EfficientJson
class SpaceLogSetting(
    @SerializedName("space_name")
    val spaceName: String = "",
    @SerializedName("log_level")
    private val logLevel: String = "debug",
    @SerializedName("write_enable")
    val writeEnable: Boolean = false)
