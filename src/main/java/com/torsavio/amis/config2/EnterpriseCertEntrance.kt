package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "enterprise_cert_entrance" of the remote config; only its version is read here.
 */
data class EnterpriseCertEntrance(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
