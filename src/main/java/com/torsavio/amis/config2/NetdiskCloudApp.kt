/*
 * Gson model for this block: a public cfg_version and private, untyped cfg_list entries, which
 * toString renders as text.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class NetdiskCloudApp(
    @SerializedName("cfg_version")
    val version: Long,
    @SerializedName("cfg_list")
    private val items: List<Any>
) {
    override fun toString(): String {
        return "NetdiskCloudApp(amisCfgVersion=$version, amisNetdiskCloudAppItems=$items)"
    }
}
