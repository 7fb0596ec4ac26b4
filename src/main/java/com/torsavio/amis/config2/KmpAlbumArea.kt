/*
 * Gson model pairing a public cfg_version with private cfg_list entries that are left as generic
 * Any values.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class KmpAlbumArea(
    @SerializedName("cfg_version")
    val version: Long,
    @SerializedName("cfg_list")
    private val items: List<Any>
) {
    override fun toString(): String {
        return "KmpAlbumArea(amisCfgVersion=$version, amisKmpAlbumAreaItems=$items)"
    }
}
