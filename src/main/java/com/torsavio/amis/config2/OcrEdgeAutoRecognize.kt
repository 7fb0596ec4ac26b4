/*
 * Versioned config block whose cfg_list is read as List<Any>, leaving the structure of its
 * elements to whatever code consumes it.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class OcrEdgeAutoRecognize(
    @SerializedName("cfg_version")
    val cfgVersion: Long,
    @SerializedName("cfg_list")
    val cfgItems: List<Any>
) {
    override fun toString(): String {
        return "OcrEdgeAutoRecognize(amisCfgVersion=$cfgVersion, amisOcrEdgeAutoRecognizeItems=$cfgItems)"
    }
}
