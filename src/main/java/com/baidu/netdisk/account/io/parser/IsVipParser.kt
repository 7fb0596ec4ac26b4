/*
 * Builds a GetVipIdentityBean from a product-list JSON response. The bean holds the highest active
 * membership level and type, the growth values from the level info, and flags for a lapsed member
 * or SVIP. parseVipIdentity deserializes and ranks the products, then calls cacheProductEndTimes
 * and saveOverdueTime to update AppConfig and the privilege cards in AccountInfo. Finally it
 * stores the bean as JSON. saveVipEndTime runs inside the ranking pipeline, so each ranked product
 * updates the stored end times as a side effect.
 */
package com.baidu.netdisk.account.io.parser

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.io.model.GetVipIdentityBean
import com.baidu.netdisk.account.io.model.Product
import com.baidu.netdisk.account.io.model.ProductInfoListResponse
import com.baidu.netdisk.account.overduestorage.NoticeProviderHelper
import com.baidu.netdisk.account.privilegecard.PrivilegeCardFactory
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.response.ApiResponse
import com.baidu.netdisk.utils.JsonUtils
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import org.json.JSONException
import java.io.IOException

@Tag("IsVipParser")
class IsVipParser : IApiResultParseable<GetVipIdentityBean> {

    @Throws(RemoteException::class, IOException::class, JSONException::class)
    override fun parse(response: ApiResponse): GetVipIdentityBean? {
        return parseVipIdentity(response)
    }

    @Throws(JSONException::class, RemoteException::class, IOException::class)
    fun parseVipIdentity(response: ApiResponse): GetVipIdentityBean? {
        val productResponse: ProductInfoListResponse?
        try {
            val content = response.content
            "content:$content".d()
            // Gson errors become the declared checked exceptions: IOException for I/O problems and
            // JSONException for everything else.
            productResponse = JsonUtils.fromJson(
                content,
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
        if (productResponse == null) {
            throw JSONException("IsVipParser JsonParser is null.")
        }
        "ProductInfolistResponse:$productResponse".d()
        val levelInfo = productResponse?.levelInfo
        val infoList = productResponse?.infoList
        // Missing level info or a missing product list returns the default bean and skips every
        // stored-value update below.
        if (levelInfo == null || infoList == null) return GetVipIdentityBean.defaultValue()
        val maxProduct = infoList
            .asSequence()
            .filter {
                !ProductLevelUtils.IDENTITY_NON_PRIV0.equals(it.productName) &&
                        (ProductLevelUtils.VIP_CLUSTER == it.cluster ||
                                ProductLevelUtils.VIP_CLUSTER_V2 == it.cluster) &&
                        it.endTime != null &&
                        it.endTime >= productResponse.serverCurrentTime
            }
            .mapNotNull {
                // Products without a detail cluster are dropped before saveVipEndTime, so they
                // neither rank nor change stored end times.
                it.detailCluster?: return@mapNotNull null
                val level = ProductLevelUtils.getClusterLevel(it.detailCluster)
                // This runs while maxByOrNull consumes the lazy sequence, once per remaining
                // product. An unrecognised detail cluster gives level 0 and is saved as a plain
                // VIP end time.
                saveVipEndTime(level, it)
                level to it.svipType
            }
            .maxByOrNull {
                it.first
            }
        val clusterLevel = maxProduct?.first ?: 0
        val memberType = maxProduct?.second
        cacheProductEndTimes(infoList, productResponse?.serverCurrentTime?:0)
        // A lapsed flag is set only when no membership is active now and the previous product
        // reports that membership.
        val hasOverdueMember = if (clusterLevel == 0 && productResponse?.previousProduct?.isMember == true){
            true
        } else {
            false
        }
        val hasOverdueSVIP = if (clusterLevel == 0 && productResponse?.previousProduct?.isSVIP == true){
            true
        } else {
            false
        }
        //存过期时间
        saveOverdueTime(productResponse?.previousProduct)
        return GetVipIdentityBean(
            identityLevel = clusterLevel,
            identityType = memberType,
            growthValue = levelInfo.growthValue,
            growthLevel = levelInfo.growthLevel,
            historyGrowthValue = levelInfo.historyGrowthValue,
            historyGrowthLevel = levelInfo.historyGrowthLevel,
            isExpireUser = hasOverdueMember,
            isExpireSVIPUser = hasOverdueSVIP,
            currentMemberProductType = productResponse?.currentProduct?.productType?:""
        ).apply {
            //存储到本地
            runCatching {
                // Stores the bean as JSON under base_account_info. Any failure here is ignored,
                // and the bean is still returned.
                AppConfig.getInstance().putString("base_account_info", Gson().toJson(this))
            }.onFailure {

            }
        }
    }

    /**
     * 存会员时间
     */
    private fun saveVipEndTime(productType: Int, product: Product) {
        val clusterEndTime = product.endTime ?: 0L
        // Level 2 always overwrites the stored SVIP end time and upgrade flag, clearing notices
        // first when the new time is later. Other levels store the time and clear notices only
        // when the VIP end time moves later.
        if (2 == productType) {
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
                    "is_vip_upgrade_to_svip", product
                        .isAutoUpgradeToSVip != null && product
                        .isAutoUpgradeToSVip.toInt() == 1
                )
        } else {
            if (clusterEndTime > AppConfig.getInstance()
                    .getLong("vip_endtime", 0)
            ) {
                AppConfig.getInstance()
                    .putLong("vip_endtime", clusterEndTime)
                NoticeProviderHelper(AccountUtils.getInstance().bduss)
                    .clearAll(BaseApplication.getContext())
            }
        }
    }

    /**
     * 特权卡缓存
     */
    private fun cacheProductEndTimes(list: List<Product>, serverCurrentTime: Long) {
        list
            .asSequence()
            .filter {
                // Unlike the ranking filter, this keeps every unexpired product of any cluster,
                // vip0 included.
                it.endTime != null && it.endTime >= serverCurrentTime
            }
            .forEach {
                it.endTime ?: return@forEach
                // Products for which the factory returns no card are skipped. Each card that is
                // created is added to AccountInfo, and its end time is saved under a key ending in
                // the card's name.
                val card = PrivilegeCardFactory().createCard(
                    it.cluster,
                    it.endTime)
                card ?: return@forEach
                AccountInfo.addProduct(card)
                AppConfig.getInstance().putLong(
                    "product_endtime_pre_" + card.name,
                    it.endTime
                )
            }
    }

    private fun saveOverdueTime(product: Product?) {
        // A null previous product leaves the stored overdue time unchanged.
        product ?: return
        //重置
        AppConfig.getInstance().putLong(
            "user_overdue_time",
            0
        )
        // After the reset, the value stays 0 unless the product has both an expiry time and a
        // non-empty cluster.
        val preExpiredTime = product.expiredTime
        if (preExpiredTime == null || product.cluster.isNullOrEmpty()) {
            return
        }
        AppConfig.getInstance().putLong(
            "user_overdue_time",
            preExpiredTime
        )
    }
}
