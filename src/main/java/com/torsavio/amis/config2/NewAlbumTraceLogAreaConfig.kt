/*
 * Holds a versioned config block with untyped cfg_list items, and toString prints it under the
 * prefix NewAlbumTraceLogArea.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class NewAlbumTraceLogAreaConfig(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "NewAlbumTraceLogArea(amisCfgVersion=$cfgVersion, amisNewAlbumTraceLogAreaItems=$cfgItems)"
    }
}
