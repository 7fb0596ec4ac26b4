/*
 * Declares the pay operations a cashier client can request. Each takes the user's Evidence first
 * and returns a LiveData carrying a Result of its response type. The remaining parameters are
 * identifiers or options for that one request.
 */
package com.baidu.netdisk.tv.business.logic

import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.tv.business.logic.response.BusinessUserInfo
import com.baidu.netdisk.tv.business.logic.response.CashierMemberCardData
import com.baidu.netdisk.tv.business.logic.response.CashierProductData
import com.baidu.netdisk.tv.business.logic.response.CouponPopupInfo
import com.baidu.netdisk.tv.business.logic.response.GetBusinessListInfo
import com.baidu.netdisk.tv.business.logic.response.GetPayDxmInfo
import com.baidu.netdisk.tv.business.logic.response.GetPayInfoResult
import com.baidu.netdisk.tv.business.logic.response.GetPayQr
import com.baidu.netdisk.tv.business.logic.response.Order
import com.baidu.netdisk.tv.business.logic.response.PayResultInfo
import com.torsavio.kotlin.service.Result

interface IPayService {
    /**
     * The GetPayDxmInfo argument is nullable, so callers may pass null.
     */
    fun payDxm(evidence: Evidence, payDxm: GetPayDxmInfo?): LiveData<Result<PayResultInfo>>
    /**
     * isOnekeyOpenVip, serverTimeMs and userAgent are nullable, and serverTimeMs is passed as a
     * String rather than a number.
     */
    fun getPayInfo(
        evidence: Evidence,
        requestReturnUrl: String,
        skuCode: String,
        source: String,
        isOnekeyOpenVip: Int?,
        serverTimeMs: String?,
        userAgent: String?
    ): LiveData<Result<GetPayInfoResult>>
    /**
     * CashierRepository forwards its own from argument here unchanged.
     */
    fun getPayProducts(evidence: Evidence, from: String): LiveData<Result<CashierProductData>>
    fun getPayQr(evidence: Evidence, payId: String): LiveData<Result<GetPayQr>>
    fun getOrder(evidence: Evidence, orderId: String): LiveData<Result<Order>>
    /**
     * The whole list comes inside one Result, not one Result per item.
     */
    fun getBusinessList(evidence: Evidence): LiveData<Result<List<GetBusinessListInfo>>>
    /**
     * Here serverTimeMs must not be null, unlike in getPayInfo.
     */
    fun getCouponPopup(evidence: Evidence, serverTimeMs: String): LiveData<Result<CouponPopupInfo>>

    /**
     * 功能：获取会员卡数据
     * @param evidence 用户凭证
     * @return 包含会员卡数据的LiveData
     */
    fun getMemberCardData(evidence: Evidence): LiveData<Result<CashierMemberCardData>>

    /**
     * 功能：获取业务用户信息
     * @param evidence 用户凭证
     * @return 包含业务用户信息的LiveData
     */
    fun getBusinessUserInfo(evidence: Evidence): LiveData<Result<BusinessUserInfo>>
}
