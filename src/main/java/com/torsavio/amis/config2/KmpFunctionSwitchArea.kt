/*
 * Gson model for the function switch block: a public cfg_version and private, untyped cfg_list
 * entries, which toString renders.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class KmpFunctionSwitchArea(
    @SerializedName("cfg_version")
    val version: Long,
    @SerializedName("cfg_list")
    private val items: List<Any>
) {
    override fun toString(): String {
        return "KmpFunctionSwitchArea(amisCfgVersion=$version, amisKmpFunctionSwitchAreaItems=$items)"
    }
}
