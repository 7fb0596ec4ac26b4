package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "qrcode_switch" of the remote config; only its version is read here.
 */
data class QrcodeSwitch(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
