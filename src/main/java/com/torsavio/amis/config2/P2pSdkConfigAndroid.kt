/*
 * Gson model of a config block with a numeric cfg_version and an untyped cfg_list array of items.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class P2pSdkConfigAndroid(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "P2pSdkConfigAndroid(amisCfgVersion=$cfgVersion, amisP2pSdkConfigAndroidItems=$cfgItems)"
    }
}
