/*
 * Runs a two-step Xiaomi TV payment flow that shares the shortKey field. getPayQr asks MitvClient
 * for a short key for the order, builds a QR code for a page tied to that key and publishes it.
 * getPayResult later queries the payment status by the same key, so it is only useful after
 * getPayQr's task has stored a key. Both methods do their work inside a started PeriodicReportTask
 * and return LiveData filled through postValue, so callers observe the result instead of receiving
 * it directly.
 */
package com.baidu.netdisk.tv.business.logic.pay

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
import com.baidu.netdisk.statistics.PeriodicReportTask
import com.baidu.netdisk.tv.business.logic.response.GetPayQr
import com.baidu.netdisk.tv.business.logic.response.GetPayXiaomiInfo
import com.baidu.netdisk.tv.business.logic.response.MitvPayInfoResult
import com.baidu.netdisk.tv.business.logic.response.MitvPayResult
import com.baidu.netdisk.tv.business.logic.response.PayResultInfo
import com.baidu.netdisk.tv.personalcenter.R
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.baidu.netdisk.util.NetworkUtil
import com.google.gson.Gson
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.xiaomi.mitv.client.MitvClient
import com.xiaomi.mitv.entity.OrderInfoParam

@Tag("MitvPayCore")
class MitvPayManager {
    private var appContext: Context? = null
    /**
     * Written by the getPayQr task and read by getPayResult, which clears it to an empty string
     * once payment finishes.
     */
    private var shortKey: String? = null

    /**
     * get pay QR
     */
    fun getPayQr(context: Context?, info: GetPayXiaomiInfo?): LiveData<GetPayQr?> {
        "getPayQr".d()
        appContext = context
        val bitmap: MutableLiveData<GetPayQr?> = MutableLiveData<GetPayQr?>()
        object : PeriodicReportTask("createXiaomiShortkey") {
            override fun performExecute() {
                // Any failure in context setup, the key request or the JSON mapping is logged and
                // leaves payResult null. shortKey then becomes null, and a QR is still built and
                // posted.
                val payResult = runCatching {
                    MitvClient.initContext(context)
                    val result: String? =
                        MitvClient.createShortkey(buildOrderParam(context, info), 0, 0, false)
                    Gson().fromJson<MitvPayInfoResult>(result, MitvPayInfoResult::class.java)
                }.onFailure {
                    it.e()
                }.getOrNull()
                shortKey = payResult?.data?.shortKey
                val qrCodeUrlPre: String = "https://h5.tv.mi.com/store/thirdparty/pricetag/shortkey/%s"
                val qrCodeUrl: String = String.format(qrCodeUrlPre, shortKey)
                // The QR side is 28% of the screen width, truncated and then scaled. For example,
                // a 1920-pixel width gives 537 before scaleDesignWidth.
                val qrCodeSize = ScreenScale.scaleDesignWidth((ScreenUtils.getScreenWidth() * 0.28).toInt())
                val qrBitmap: Bitmap? = QrCodeHelper().createQrBitmap(qrCodeUrl, qrCodeSize)
                bitmap.postValue(GetPayQr(qrBitmap))
                "shortKeyString:${shortKey} qrUrl:$qrCodeUrl".d()
            }
        }.start()
        return bitmap
    }

    /**
     * get pay result
     */
    fun getPayResult(info: GetPayXiaomiInfo?): LiveData<PayResultInfo?> {
        "getPayResult:${shortKey}".d()
        val payResult = MutableLiveData<PayResultInfo?>()
        object : PeriodicReportTask("getXiaomiPayResult") {
            override fun performExecute() {
                val result = runCatching {
                    val payResultQuery: String? = MitvClient.queryPayResult(0, shortKey, false)
                    Gson().fromJson<MitvPayResult>(payResultQuery, MitvPayResult::class.java)
                }.onFailure {
                    it.e()
                }.getOrNull()
                // Only result codes 1 and 3 count as finished: the key is cleared, and a
                // PayResultInfo carrying the order number is posted. Any other code, or a failed
                // query, posts nothing, so observers get no value from this call.
                if (result?.data?.result == 1 || result?.data?.result == 3) {
                    shortKey = ""
                    payResult.postValue(
                        PayResultInfo(0, "", "", info?.orderNo ?: "", "", "", 2, -1, "")
                    )
                    "getPayResult payResult:${result}".d()
                } else {
                    "getPayResult payResult:${result}".d()
                }
            }
        }.start()
        return payResult
    }

    /**
     * Combines fixed fields with appId, orderNo and price taken from info. The order description
     * is formatted from a string resource with the product name, so a null context leaves
     * orderDesc null.
     */
    private fun buildOrderParam(context: Context?, info: GetPayXiaomiInfo?): OrderInfoParam {
        return OrderInfoParam().apply {
            country = "CN"
            deviceID = ArchitectureConstants.deviceId
            language = "zh"
            platform = "12001"
            sdk_version = Build.VERSION.SDK_INT.toString()
            codever = "3"
            biz = 142
            bizChannel = "MI_TV"
            mac = NetworkUtil.getInstance().getMacAddress()
            appId = info?.appId
            customerOrderId = info?.orderNo
            trxAmount = info?.price
            orderDesc = context?.resources?.getString(
                R.string.xiaomi_pay_order_desc,
                info?.productName
            )
            rid = "1"
        }
    }
}
