/*
 * Binds a config response: a Long "cfg_version" plus a "cfg_list" whose elements are typed Any.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigWinphone(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConfigWinphoneItems: List<Any>
)
