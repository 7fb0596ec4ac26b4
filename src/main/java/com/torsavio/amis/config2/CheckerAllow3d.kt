/*
 * Gson model; its constructor takes cfg_version first, then the untyped cfg_list items.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class CheckerAllow3d(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisCheckerAllow3dItems: List<Any>
)
