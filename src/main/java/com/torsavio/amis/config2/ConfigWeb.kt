/*
 * Gson fills the version from "cfg_version" and the items from "cfg_list".
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigWeb(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConfigWebItems: List<Any>
)
