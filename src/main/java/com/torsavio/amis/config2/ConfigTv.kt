/*
 * Deserialization target that pairs "cfg_version" with a "cfg_list" of untyped elements.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigTv(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConfigTvItems: List<Any>
)
