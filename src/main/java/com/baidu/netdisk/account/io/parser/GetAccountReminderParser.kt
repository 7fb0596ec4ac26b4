/*
 * Turns a product-list JSON response into a GetAccountReminderBean that holds the highest active
 * membership level, its expiry status and the previous membership level. parseReminder
 * deserializes the content and runs processProduct on each product, keeping the highest level and
 * its end time. It then derives the status with computeExpireStatus and the previous level with
 * getMemberLevel. processProduct also writes end times and an upgrade flag into AppConfig, so
 * parsing has persistent side effects.
 */
package com.baidu.netdisk.account.io.parser

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.io.model.GetAccountReminderBean
import com.baidu.netdisk.account.io.model.ProductInfoListResponse
import com.baidu.netdisk.account.overduestorage.NoticeProviderHelper
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.response.ApiResponse
import com.baidu.netdisk.utils.DateFormatUtils
import com.baidu.netdisk.utils.JsonUtils
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import org.json.JSONException
import java.io.IOException

/**
 * @description **实际解析**
 */
class GetAccountReminderParser : IApiResultParseable<GetAccountReminderBean> {
    companion object {
    }

    @Throws(IOException::class, JSONException::class)
    override fun parse(response: ApiResponse?): GetAccountReminderBean? {
        return parseReminder(response)
    }

    @Throws(IOException::class, JSONException::class)
    fun parseReminder(response: ApiResponse?): GetAccountReminderBean? {
        val productResponse: ProductInfoListResponse?
        try {
            // Gson failures are rethrown as the declared checked types: I/O problems become
            // IOException and everything else becomes JSONException. The subclass catches come
            // before JsonParseException so that they match first.
            productResponse = JsonUtils.fromJson(
                response?.content,
                ProductInfoListResponse::class.java
            )
        } catch (ex: JsonSyntaxException) {
            throw JSONException(ex.message)
        } catch (ex: JsonIOException) {
            throw IOException(ex.message)
        } catch (ex: JsonParseException) {
            throw JSONException(ex.message)
        } catch (ex: IllegalArgumentException) {
            throw JSONException(ex.message)
        }
        // A null result is reported as a parse error instead of being returned.
        if (productResponse == null) {
            throw JSONException("GetAccountReminderParser JsonParser is null.")
        }
        val serverCurrentTime: Long = productResponse.serverCurrentTime
        var maxClusterLevel = 0
        var maxClusterEndTime: Long = 0
        val infoList = productResponse.infoList
        if (infoList != null) {
            for (i in infoList.indices) {
                //处理单个产品信息
                val info = infoList[i]
                val pair = processProduct(
                        info, serverCurrentTime)
                //选择最高级别的产品
                if (pair.first > maxClusterLevel) {
                    maxClusterLevel = pair.first
                    maxClusterEndTime = pair.second
                }
            }
            //计算过期状态
            val preProduct = productResponse.reminder.normal
            // If no product is active, maxClusterEndTime stays 0 and the status comes out as 3, or
            // -1 when the server time is not positive.
            val expireStatus = computeExpireStatus(serverCurrentTime, maxClusterEndTime)
            val preMemberLevel = getMemberLevel(preProduct?.preState)
            return GetAccountReminderBean(
                    maxClusterLevel,
                    expireStatus,
                    serverCurrentTime,
                    preProduct?.expireTime,
                    preMemberLevel
            )
        }
        return null
    }

    /**
     * 解析ProductInfolist
     *
     * @param product           产品信息
     * @param serverCurrentTime 服务器时间
     * @return
     */
    private fun processProduct(
        product: com.baidu.netdisk.account.io.model.Product, serverCurrentTime: Long
    ): Pair<Int, Long> {
        val clusterLevel: Int
        // A missing end time counts as 0, so with a positive server time such a product fails the
        // not-expired test.
        val clusterEndTime: Long = product.endTime ?: 0L
        //非vip0，并且是vip，并且未过期
        if (!ProductLevelUtils.IDENTITY_NON_PRIV0.equals(product.productName) && ProductLevelUtils.VIP_CLUSTER == product.cluster && clusterEndTime >= serverCurrentTime) {
            // Any detail cluster other than svip, compared ignoring case, counts as level 1.
            clusterLevel =
                if (product.detailCluster.equals(ProductLevelUtils.CLUSTER_TYPE_SVIP, ignoreCase = true)
                ) {
                    2
                } else {
                    1
                }
            if (2 == clusterLevel) {
                // The SVIP end time and the upgrade flag are always stored, but stored notices are
                // cleared only when the end time is later than the saved value.
                if (clusterEndTime > AppConfig.getInstance()
                        .getLong("svip_endtime", 0)
                ) {
                    NoticeProviderHelper(AccountUtils.getInstance().bduss)
                        .clearAll(BaseApplication.getContext())
                }
                AppConfig.getInstance()
                    .putLong("svip_endtime", clusterEndTime)
                //记录当前会员是否可以升级svip
                AppConfig.getInstance()
                    .putBoolean(
                        "is_vip_upgrade_to_svip",
                        product.isAutoUpgradeToSVip != null && product.isAutoUpgradeToSVip == 1
                    )
            } else {
                // For level 1, both storing the end time and clearing notices happen only when the
                // end time is later than the saved one.
                if (clusterEndTime > AppConfig.getInstance()
                        .getLong("vip_endtime", 0)
                ) {
                    AppConfig.getInstance()
                        .putLong("vip_endtime", clusterEndTime)
                    NoticeProviderHelper(AccountUtils.getInstance().bduss)
                        .clearAll(BaseApplication.getContext())
                }
            }
            AppConfig.getInstance().commit()
            return Pair(clusterLevel, clusterEndTime)
        }
        // Pair(0, 0) never beats the running maximum, so the caller ignores inactive products.
        return Pair(0, 0L)
    }


    /**
     * 计算过期状态
     *
     * @param currentTime
     * @param endTime
     * @return
     */
    private fun computeExpireStatus(currentTime: Long, endTime: Long): Int {
        // Returns -1 when the server time is not positive, 2 when DateFormatUtils says the
        // membership is expiring soon, 1 when it is active, and 3 when it is expired or absent.
        return if (currentTime <= 0) {
            -1
        } else if (currentTime <= endTime && endTime > 0) {
            if (DateFormatUtils.isExpiringSoon(
                            currentTime,
                            endTime
                    )
            ) {
                2
            } else {
                1
            }
        } else {
            3
        }
    }

    /**
     * 获取MemberLevel
     *
     * @param type
     * @return
     */
    private fun getMemberLevel(type: String?): Int {
        // Maps the previous product's preState: "vip" gives 1, "svip" gives 2, and null or
        // anything else gives 0.
        return if (ProductLevelUtils.VIP_TYPE == type) {
            1
        } else if (ProductLevelUtils.SVIP_TYPE == type) {
            2
        } else {
            0
        }
    }
}
