/*
 * Gson target for a versioned config block whose cfg_list elements are untyped, so JSON objects
 * inside become maps and numbers become Double.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class OfflineDownloadBusinessGuideArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "OfflineDownloadBusinessGuideArea(amisCfgVersion=$cfgVersion, amisOfflineDownloadBusinessGuideAreaItems=$cfgItems)"
    }
}
