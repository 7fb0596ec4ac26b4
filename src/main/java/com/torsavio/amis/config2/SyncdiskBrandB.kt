/*
 * Carries a Gson-parsed Long from cfg_version and a list of untyped cfg_list values.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class SyncdiskBrandB(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisSyncdiskBrandBItems: List<Any>
)
