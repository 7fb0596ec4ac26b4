package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "folder_switch_to_album_last_day_area" of the remote config; only its version is read here.
 */
data class FolderSwitchToAlbumLastDayArea(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
