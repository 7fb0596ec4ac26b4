/*
 * Gson model pairing a public cfg_version with private, untyped cfg_list entries, which toString
 * prints under amis-prefixed labels.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ImOfficialUserArea(
    @SerializedName("cfg_version")
    val version: Long,
    @SerializedName("cfg_list")
    private val items: List<Any>
) {
    override fun toString(): String {
        return "ImOfficialUserArea(amisCfgVersion=$version, amisImOfficialUserAreaItems=$items)"
    }
}
