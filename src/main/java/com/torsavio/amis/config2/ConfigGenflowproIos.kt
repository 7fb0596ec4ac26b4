/*
 * Gson model holding a Long cfg_version followed by an untyped cfg_list of items.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigGenflowproIos(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConfigGenflowproIosItems: List<Any>
)
