/*
 * Holds membership checkout state: it loads the business list, pay info, pay QR code, order, user
 * info and coupon popup, and publishes them through LiveData fields or plain properties. Every
 * request observes its LiveData on lifecycleOwner, so results arrive only while that owner is
 * active. Pay QR and pay result take one of two paths by ArchitectureConstants.CHANNEL: one
 * channel uses MitvPayManager, all others use the repository. Failures go back to the PayFragment
 * passed in, through showError or showNeedRefreshQr.
 */
package com.baidu.netdisk.tv.business.payment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.tv.business.PayFragment
import com.baidu.netdisk.tv.business.logic.pay.MitvPayManager
import com.baidu.netdisk.tv.business.logic.response.BusinessUserInfo
import com.baidu.netdisk.tv.business.logic.response.CouponPopupInfo
import com.baidu.netdisk.tv.business.logic.response.GetBusinessListInfo
import com.baidu.netdisk.tv.business.logic.response.GetPayInfo
import com.baidu.netdisk.tv.business.logic.response.GetPayInfoResult
import com.baidu.netdisk.tv.business.logic.response.GetPayQr
import com.baidu.netdisk.tv.business.logic.response.Order
import com.baidu.netdisk.tv.business.logic.response.PayResultInfo
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.service.Result

/**
 * 会员收银台
 */

@Tag("PayMemberViewModel")
class PayMemberViewModel(
    private val repository: PaymentRepository,
    /** The screen that requests observe on; a recreated screen sets itself, since the model outlives it. */
    var lifecycleOwner: LifecycleOwner
) : ViewModel() {

    /**
     * Set to true only after a non-null list is stored in businessList; observers read the list
     * from that property.
     */
    val businessListLoaded: MutableLiveData<Boolean> = MutableLiveData()
    private val loadingState: MutableLiveData<Boolean> = MutableLiveData()

    var businessList: List<GetBusinessListInfo>? = null
    val payInfoResult: MutableLiveData<GetPayInfoResult> = MutableLiveData()
    val payResult: MutableLiveData<PayResultInfo> = MutableLiveData()
    val payQr: MutableLiveData<GetPayQr> = MutableLiveData()
    /**
     * Nullable so checkCoupon can post null when the lookup fails.
     */
    val couponPopup: MutableLiveData<CouponPopupInfo?> = MutableLiveData()
    var currentOrder: Order? = null
    var userInfo: BusinessUserInfo? = null

    /**
     * Created only for the channel id checked in init; it stays null for every other channel, and
     * the ?. calls below then do nothing.
     */
    private var xiaomiPayRepository: MitvPayManager? = null

    init {
        // 该渠道使用独立的支付管理
        if (ArchitectureConstants.CHANNEL == "1025162c") {
            xiaomiPayRepository = MitvPayManager()
        }
    }

    /**
     * Each call observes a new repository LiveData. A Success with null data is ignored, and any
     * other result shows the fragment's error state.
     */
    fun loadBusinessList(context: PayFragment) {
        repository.getBusinessList().observe(lifecycleOwner) { result ->
            if (result is Result.Success) {
                val dataList = result.data as List<GetBusinessListInfo>? ?: return@observe
                businessList = dataList
                businessListLoaded.value = true
            } else {
                context.showError()
            }
        }
    }

    /**
     * A failure shows the refresh-QR prompt, while a Success with null data leaves payInfoResult
     * unchanged.
     */
    fun requestPayInfo(productName: String, productId: String, from: String, sku: Int?, context: PayFragment) {
        repository.getPayInfo(productName, productId, from, sku).observe(lifecycleOwner) { result ->
            if (result is Result.Success) {
                val payInfoResult = result.data as GetPayInfoResult? ?: return@observe
                this.payInfoResult.value = payInfoResult
            } else {
                context.showNeedRefreshQr()
            }
        }
    }

    /**
     * 获取支付结果，按渠道走不同的查询方式。
     */
    fun fetchPayResult(result: GetPayInfo?) {
        if (ArchitectureConstants.CHANNEL == "1025162c") {
            d("getPayResult xiaomi")
            // A null emission is skipped, so payResult keeps its last value.
            xiaomiPayRepository?.getPayResult(result?.xiaomiQuery)?.observe(lifecycleOwner) { payResultInfo ->
                payResultInfo ?: return@observe
                this.payResult.value = payResultInfo
            }
        } else {
            d("getPayResult")
            // This path does not check for Success, so any result that carries PayResultInfo data
            // updates payResult.
            repository.getPayDxmResult(result?.nameInfo).observe(lifecycleOwner) { result ->
                val payInfo = result.data as PayResultInfo? ?: return@observe
                this.payResult.value = payInfo
            }
        }
    }

    /**
     * 获取支付二维码，按渠道走不同的获取方式。
     */
    fun requestPayQr(payInfo: GetPayInfo, context: PayFragment) {
        if (ArchitectureConstants.CHANNEL == "1025162c") {
            d("getPayQr xiaomi")
            // Here a null emission counts as a failure and shows the refresh-QR prompt.
            xiaomiPayRepository?.getPayQr(context.context, payInfo.xiaomiQuery)?.observe(lifecycleOwner) { result ->
                if (result != null) {
                    this.payQr.value = result
                } else {
                    context.showNeedRefreshQr()
                }
            }
        } else {
            d("getPayQr")
            // Without a short URL, the method returns without making a request or notifying the
            // fragment.
            val shortUrl = payInfo.qrInfo?.data?.shortUrl ?: return
            repository.getPayQr(shortUrl).observe(lifecycleOwner) { result ->
                if (result is Result.Success) {
                    val qr = result.data as GetPayQr? ?: return@observe
                    this.payQr.value = qr
                } else {
                    context.showNeedRefreshQr()
                }
            }
        }
    }

    fun requestOrder(orderId: String?) {
        // A null id is sent as an empty string. The order is only stored, not published, and null
        // data keeps the previous order.
        repository.getOrder(orderId ?: "").observe(lifecycleOwner) { result ->
            val order = result.data as Order? ?: return@observe
            currentOrder = order
        }
    }

    fun loadUserInfo() {
        // userInfo is a plain property, so readers see it only after this callback has run; null
        // data keeps the previous value.
        repository.getBusinessUserInfo().observe(lifecycleOwner) { result ->
            val userInfo = result.data as BusinessUserInfo? ?: return@observe
            this.userInfo = userInfo
        }
    }

    /** 清掉上一笔订单，下一次支付成功时重新查询 */
    fun reset() {
        currentOrder = null
    }

    fun updatePayInfo(result: GetPayInfoResult?) {
        // Passing null clears the published pay info and notifies observers with null.
        payInfoResult.value = result
    }

    fun checkCoupon(from: String) {
        repository.getCouponPopup(from).observe(lifecycleOwner) { result ->
            val couponInfo = if (result is Result.Success) result.data else null
            couponPopup.value = couponInfo as CouponPopupInfo?
        }
    }

}
