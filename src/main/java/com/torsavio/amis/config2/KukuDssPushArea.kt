/*
 * Gson model pairing a public cfg_version with private cfg_list entries that stay untyped and
 * appear only in toString.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class KukuDssPushArea(
    @SerializedName("cfg_version")
    val version: Long,
    @SerializedName("cfg_list")
    private val items: List<Any>
) {
    override fun toString(): String {
        return "KukuDssPushArea(amisCfgVersion=$version, amisKukuDssPushAreaItems=$items)"
    }
}
