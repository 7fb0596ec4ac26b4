/*
 * Holds a Gson-read config: a Long from cfg_version and untyped entries from cfg_list.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class StaticWordArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisStaticWordAreaItems: List<Any>
)
