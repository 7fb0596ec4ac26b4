/*
 * Gson model for a config block. cfg_version is public, while the cfg_list entries are untyped and
 * appear only through toString.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ImCsrfCheck(
    @SerializedName("cfg_version")
    val version: Long,
    @SerializedName("cfg_list")
    private val items: List<Any>
) {
    override fun toString(): String {
        return "ImCsrfCheck(amisCfgVersion=$version, amisImCsrfCheckItems=$items)"
    }
}
