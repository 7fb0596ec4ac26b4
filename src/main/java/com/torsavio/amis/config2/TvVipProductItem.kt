/*
 * One Gson-mapped product configuration node with optional product, title and subtitle strings.
 */
package com.torsavio.amis.config2

import com.google.gson.annotations.SerializedName

/**
 * The key, the name and the version are non-null, and every text field is nullable.
 */
data class TvVipProductItem(
    @SerializedName("cfg_version")
    val amisCfgVersion: Long,
    @SerializedName("node_key")
    val amisNodeKey: String,
    @SerializedName("node_name")
    val amisNodeName: String,
    @SerializedName("product")
    val amisProduct: String?,
    @SerializedName("product_subtitle")
    val amisProductSubtitle: String?,
    @SerializedName("product_title")
    val amisProductTitle: String?
)
