/*
 * Holds this area's "cfg_version" and raw "cfg_list", and Gson resolves the elements only to
 * generic types.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class DocumentWpsPreviewConfigArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisDocumentWpsPreviewConfigAreaItems: List<Any>
)
