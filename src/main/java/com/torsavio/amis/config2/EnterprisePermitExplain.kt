package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "enterprise_permit_explain" of the remote config; only its version is read here.
 */
data class EnterprisePermitExplain(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
