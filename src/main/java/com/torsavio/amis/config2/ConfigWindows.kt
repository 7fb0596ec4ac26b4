/*
 * Versioned wrapper in which JSON objects inside "cfg_list" arrive as Gson's generic maps.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigWindows(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConfigWindowsItems: List<Any>
)
