package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "public_tiny_tts" of the remote config; only its version is read here.
 */
data class PublicTinyTts(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
