/*
 * Versioned configuration payload read by Gson, whose list entries stay untyped, so JSON objects
 * arrive as maps.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class AiToolsHomeConfig(
    @SerializedName("cfg_list")
    val amisAiToolsHomeConfigItems: List<Any>,
    @SerializedName("cfg_version")
    val amisCfgVersion: Long
)
