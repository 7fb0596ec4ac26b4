/*
 * Gson model pairing a public cfg_version with private cfg_list entries of type Any that only
 * toString reads.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class NdShareJoinGroup(
    @SerializedName("cfg_version")
    val version: Long,

    @SerializedName("cfg_list")
    private val items: List<Any>
) {
    override fun toString(): String {
        return "NdShareJoinGroup(amisCfgVersion=$version, amisNdShareJoinGroupItems=$items)"
    }
}
