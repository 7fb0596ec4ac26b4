package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "bdpan_file_clean_tools_area" of the remote config; only its version is read here.
 */
data class FileCleanToolsArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
