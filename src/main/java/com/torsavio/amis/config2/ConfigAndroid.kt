/*
 * Gson model: cfg_version as Long, then the cfg_list of untyped items.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigAndroid(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConfigAndroidItems: List<Any>
)
