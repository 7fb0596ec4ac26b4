/*
 * Maps a versioned "cfg_list" response, so callers must cast each Any element themselves.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

data class ConnectorPhoneListArea(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("cfg_list")
    val amisConnectorPhoneListAreaItems: List<Any>
)
