/*
 * Gson record of one config block, holding a numeric cfg_version and untyped cfg_list entries,
 * printed with amis-prefixed labels.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class OcrLaboratory(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "OcrLaboratory(amisCfgVersion=$cfgVersion, amisOcrLaboratoryItems=$cfgItems)"
    }
}
