package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "ai_learn_note_area" of the remote config; only its version is read here.
 */
data class AiLearnNoteArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
