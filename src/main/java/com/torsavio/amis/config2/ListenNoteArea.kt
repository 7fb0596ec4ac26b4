/*
 * Gson model for this block: a public cfg_version and private cfg_list entries of type Any,
 * printed by toString.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ListenNoteArea(
    @SerializedName("cfg_version")
    val version: Long,
    @SerializedName("cfg_list")
    private val items: List<Any>
) {
    override fun toString(): String {
        return "ListenNoteArea(amisCfgVersion=$version, amisListenNoteAreaItems=$items)"
    }
}
