/*
 * Gson fills these fields from the product list JSON, and each is null when absent. The two
 * computed flags nest: isSVIP requires isMember first, so a super-member product is always a
 * member product and never the free-tier one.
 */
package com.baidu.netdisk.account.io.model

import com.baidu.netdisk.account.io.parser.ProductLevelUtils
import com.google.gson.annotations.SerializedName

/**
 * One membership product of the account, as the product list API gives it; times are in seconds
 * like the server's current time.
 */
data class Product(
    @SerializedName("product_name")
    val productName: String? = null,
    @SerializedName("cluster")
    val cluster: String? = null,
    @SerializedName("detail_cluster")
    val detailCluster: String? = null,
    @SerializedName("product_type")
    val productType: String? = null,
    @SerializedName("svip_type")
    val svipType: String? = null,
    @SerializedName("end_time")
    val endTime: Long? = null,
    @SerializedName("expired_time")
    val expiredTime: Long? = null,
    @SerializedName("auto_upgrade_to_svip")
    val isAutoUpgradeToSVip: Int? = null
) {
    /**
     * A membership product (either member cluster), not the free tier.
     */
    val isMember: Boolean
        get() = productName != ProductLevelUtils.IDENTITY_NON_PRIV0 &&
            (cluster == ProductLevelUtils.VIP_CLUSTER || cluster == ProductLevelUtils.VIP_CLUSTER_V2)

    /**
     * The detail-cluster comparison ignores letter case, so only membership and that one field
     * decide the result.
     */
    val isSVIP: Boolean
        get() = isMember && detailCluster.equals(ProductLevelUtils.CLUSTER_TYPE_SVIP, ignoreCase = true)
}
