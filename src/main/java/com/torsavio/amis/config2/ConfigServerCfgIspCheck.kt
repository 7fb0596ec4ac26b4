/*
 * Gson maps the JSON keys "cfg_version" and "cfg_list" here, and the list entries keep no declared
 * type.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigServerCfgIspCheck(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConfigServerCfgIspCheckItems: List<Any>
)
