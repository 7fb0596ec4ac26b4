package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "ai_search_sugs_area" of the remote config; only its version is read here.
 */
data class AiSearchSugsArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
