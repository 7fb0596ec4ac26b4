package com.baidu.netdisk.tv.business.logic.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Mitv支付结果信息
 */
@Parcelize
data class PayResultInfo(

    // 支付接口返回码
    @SerializedName("err_no")
    val errNo: Int,

    @SerializedName("customerId")
    val customerId: String,

    // 设备类型
    @SerializedName("deviceType")
    val deviceType: String,

    // 商户订单号
    @SerializedName("orderId")
    val orderId: String,

    // 商户请求订单号
    @SerializedName("requestId")
    val requestId: String,

    // 待支付金额
    @SerializedName("totalAmount")
    val totalAmount: String,

    // 支付结果
    @SerializedName("PayStatus")
    val PayStatus: Int,

    // 签名类型
    @SerializedName("signType")
    val signType: Int,

    // 签名
    @SerializedName("sign")
    val sign: String
) : Parcelable
