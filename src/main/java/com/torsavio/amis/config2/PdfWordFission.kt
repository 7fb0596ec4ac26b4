package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "pdf_word_fission" of the remote config; only its version is read here.
 */
data class PdfWordFission(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
