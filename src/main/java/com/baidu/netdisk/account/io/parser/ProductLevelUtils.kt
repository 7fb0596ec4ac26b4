/*
 * Holds the cluster and type strings that the parsers compare against, and maps a detail cluster
 * to a membership level.
 */
package com.baidu.netdisk.account.io.parser

object ProductLevelUtils {

    const val VIP_CLUSTER = "vip"

    /**
     * vip0直接过滤
     */
    const val IDENTITY_NON_PRIV0 = "vip0"

    const val VIP_TYPE = "vip"
    const val SVIP_TYPE = "svip"

    const val VIP_CLUSTER_V2 = "vipv2"
    const val CLUSTER_TYPE_SVIP = "svip"

    fun getClusterLevel(detailCluster: String): Int {
        // Matching ignores case: "SVIP" gives 2, "vipv2" gives 1, and anything else, "vip"
        // included, gives 0.
        return when (detailCluster.lowercase()) {
            ProductLevelUtils.CLUSTER_TYPE_SVIP -> {
                //svip
                2
            }
            ProductLevelUtils.VIP_CLUSTER_V2 -> {
                //普通会员
                1
            }

            else -> 0
        }
    }
}
