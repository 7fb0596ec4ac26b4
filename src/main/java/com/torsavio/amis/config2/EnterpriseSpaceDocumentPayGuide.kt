package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * Area "enterprise_space_document_pay_guide" of the remote config; only its version is read here.
 */
data class EnterpriseSpaceDocumentPayGuide(
    @SerializedName("cfg_version")
    val cfgVersion: Long
)
