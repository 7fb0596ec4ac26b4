/*
 * Holds one config section's version and its raw, untyped list of entries from JSON.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigYikeandroid(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConfigYikeandroidItems: List<Any>
)
