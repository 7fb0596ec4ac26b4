package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "share_mobile_bind_white_uid" of the remote config; only its version is read here.
 */
data class ShareMobileBindWhiteUid(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
