/*
 * Holds the cfg_version and untyped cfg_list of a JSON config block, printed with amis-prefixed
 * field labels.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class P2pSdkConfigGlobalTest(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "P2pSdkConfigGlobalTest(amisCfgVersion=$cfgVersion, amisP2pSdkConfigGlobalTestItems=$cfgItems)"
    }
}
