/*
 * Gson model whose constructor takes cfg_version before the untyped cfg_list entries.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConfigAndroidp2psdk(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConfigAndroidp2psdkItems: List<Any>
)
