package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "pc_image_editor_assistant" of the remote config; only its version is read here.
 */
data class PcImageEditorAssistant(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
