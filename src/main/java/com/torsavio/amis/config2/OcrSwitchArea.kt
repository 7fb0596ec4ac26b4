/*
 * Holds a JSON config block's cfg_version and cfg_list, and a missing cfg_list leaves cfgItems
 * null because Gson skips Kotlin null checks.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class OcrSwitchArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "OcrSwitchArea(amisCfgVersion=$cfgVersion, amisOcrSwitchAreaItems=$cfgItems)"
    }
}
