/*
 * Carries a versioned config block whose "cfg_list" items Gson leaves as generic values.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigTestlax(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConfigTestlaxItems: List<Any>
)
