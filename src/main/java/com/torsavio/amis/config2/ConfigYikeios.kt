/*
 * Two-field Gson model, with "cfg_version" as a Long and "cfg_list" as a List of Any.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigYikeios(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConfigYikeiosItems: List<Any>
)
