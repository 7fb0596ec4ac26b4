/*
 * Gson fills this data class from the JSON keys "cfg_list" and "cfg_version"; toString prints them
 * under its own labels.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class AiCollect(
    @SerializedName("cfg_list") private val cfgItems: List<Any>,
    @SerializedName("cfg_version") val cfgVersion: Long
) {
    override fun toString(): String =
        "AiCollect(amisAiCollectItems=$cfgItems, amisCfgVersion=$cfgVersion)"
}
