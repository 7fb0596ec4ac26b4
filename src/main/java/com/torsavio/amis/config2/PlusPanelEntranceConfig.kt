package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "plus_panel_entrance_config" of the remote config; only its version is read here.
 */
data class PlusPanelEntranceConfig(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
