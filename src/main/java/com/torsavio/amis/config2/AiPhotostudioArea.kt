/*
 * Gson maps the JSON keys cfg_list and cfg_version onto this record, and the list elements stay
 * untyped, so nested objects arrive as generic maps.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class AiPhotostudioArea(
    @SerializedName("cfg_list")
    val cfgItems: List<Any>,
    @SerializedName("cfg_version")
    val cfgVersion: Long
) {
    override fun toString(): String {
        return "AiPhotostudioArea(amisAiPhotostudioAreaItems=$cfgItems, amisCfgVersion=$cfgVersion)"
    }
}
