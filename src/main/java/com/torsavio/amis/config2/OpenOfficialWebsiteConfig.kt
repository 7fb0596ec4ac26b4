/*
 * Holds the cfg_version and cfg_list of a JSON config block, and its own toString replaces the one
 * the data class would generate.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class OpenOfficialWebsiteConfig(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "OpenOfficialWebsiteConfig(amisCfgVersion=$cfgVersion, amisOpenOfficialWebsiteConfigItems=$cfgItems)"
    }
}
