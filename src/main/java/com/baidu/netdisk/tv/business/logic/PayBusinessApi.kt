/*
 * Wraps the membership and payment HTTP endpoints of one signed-in account. Each public method
 * adds a method-specific path to the shared base URL and fills a RequestParams. Inside expect, it
 * then runs a NetworkTask with the requests from fetchWithFallback or fetchGetWithFallback and a
 * matching parser, and the outcome comes back as an Either. Credentials come from the Evidence:
 * bduss and uid go to the TokenedNetworkApi constructor, and a bduss-derived cookie is set once as
 * the extra token. queryPayResult builds its own requests from a query string, which buildDxmQuery
 * produces from the JSON form or, failing that, field by field through buildParamString.
 */
package com.baidu.netdisk.tv.business.logic

import android.net.Uri
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.base.network.parser.JsonResponseParser
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.request.NetworkRequest2
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.tv.business.logic.parser.BusinessUserInfoParser
import com.baidu.netdisk.tv.business.logic.parser.GenericJsonParser
import com.baidu.netdisk.tv.business.logic.parser.PayInfoParser
import com.baidu.netdisk.tv.business.logic.parser.PayQrParser
import com.baidu.netdisk.tv.business.logic.parser.PayResultParser
import com.baidu.netdisk.tv.business.logic.response.BusinessUserInfo
import com.baidu.netdisk.tv.business.logic.response.CashierMemberCardResponse
import com.baidu.netdisk.tv.business.logic.response.CashierProductResponse
import com.baidu.netdisk.tv.business.logic.response.GetBusinessListResponse
import com.baidu.netdisk.tv.business.logic.response.GetCouponPopupResponse
import com.baidu.netdisk.tv.business.logic.response.GetPayDxmInfo
import com.baidu.netdisk.tv.business.logic.response.GetPayInfoResponse
import com.baidu.netdisk.tv.business.logic.response.GetPayQr
import com.baidu.netdisk.tv.business.logic.response.GetPrivilegeListResponse
import com.baidu.netdisk.tv.business.logic.response.Order
import com.baidu.netdisk.tv.business.logic.response.PayResultInfo
import com.baidu.netdisk.tv.business.logic.response.TvCouponInfoResponse
import com.baidu.netdisk.util.CookieHelper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.expect
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.successOrNull
import java.util.Date

/**
 * The Evidence stays as a field after construction because queryPayResult derives a cookie from
 * its bduss again for every call.
 */
@Tag("PayBusinessApi")
class PayBusinessApi(
    private val evidence: Evidence
) : TokenedNetworkApi(evidence.bduss, evidence.uid, DefaultNetworkConfig()) {

    /**
     * Every endpoint URL starts with this prefix; most paths already carry their own method=
     * query.
     */
    private val baseUrl = "https://pan.baidu.com/rest/2.0/membership/"

    init {
        // The cookie is set here at construction, so it applies to the fetch-helper requests
        // without being passed to each method.
        setExtraToken(CookieHelper.getCookieByBduss(evidence.bduss))
    }

    fun getPrivilegeList(): Either<Throwable, GetPrivilegeListResponse> {
        val url = baseUrl + "user?method=rights"
        val params = RequestParams()
        params.appendParam("detail_list", "1")
        params.appendParam("need_compare_info", "1")

        return expect {
            val networkTask = NetworkTask<GetPrivilegeListResponse>()
            networkTask.execute(
                fetchWithFallback(url, params),
                JsonResponseParser(GetPrivilegeListResponse::class.java)
            )
        }
    }

    /**
     * Asks for the svip cluster only, while getCashierProducts calls the same product?method=get
     * path with a longer cluster list.
     */
    fun getBusinessList(): Either<Throwable, GetBusinessListResponse> {
        val url = baseUrl + "product?method=get"
        val params = RequestParams()
        params.appendParam("cluster", "svip")

        return expect {
            val networkTask = NetworkTask<GetBusinessListResponse>()
            networkTask.execute(
                fetchWithFallback(url, params),
                JsonResponseParser(GetBusinessListResponse::class.java)
            )
        }
    }

    /**
     * All clusters go in one comma-separated value rather than one parameter each, and the
     * caller's from tag is passed through unchanged.
     */
    fun getCashierProducts(from: String): Either<Throwable, CashierProductResponse> {
        val url = baseUrl + "product?method=get"
        val params = RequestParams()
        params.appendParam(
            "cluster",
            "svip,union_vip_album,union_vip_kuaikan,union_vip_youku,union_vip_kuwo,union_vip_ximalaya,union_vip_keep,union_vip_qq_svip,union_vip_wenku,paint_vip,union_vip_iqiyiv2,netdisk_union_quickfox,scan_vip,netdisk_combine_product,netdisk_common_listening_notes_vip"
        )
        params.appendParam("need_strategy_skuorder", "1")
        params.appendParam("from", from)

        return expect {
            val networkTask = NetworkTask<CashierProductResponse>()
            networkTask.execute(
                fetchWithFallback(url, params),
                JsonResponseParser(CashierProductResponse::class.java)
            )
        }
    }

    /**
     * This and getTvCouponInfo are the only endpoints here sent through fetchGetWithFallback; the
     * rest use fetchWithFallback.
     */
    fun getMemberCard(): Either<Throwable, CashierMemberCardResponse> {
        val url = baseUrl + "user?method=usercard"
        val params = RequestParams()
        params.appendParam("scene", "usercard_tv")

        return expect {
            val networkTask = NetworkTask<CashierMemberCardResponse>()
            networkTask.execute(
                fetchGetWithFallback(url, params),
                JsonResponseParser(CashierMemberCardResponse::class.java)
            )
        }
    }

    fun getCouponPopup(from: String): Either<Throwable, GetCouponPopupResponse> {
        val url = baseUrl + "activity/luckcoupon?method=reward"
        val params = RequestParams()
        // An empty from leaves mid_from out entirely rather than sending an empty value.
        if (from.isNotEmpty()) {
            params.appendParam("mid_from", from)
        }

        return expect {
            val networkTask = NetworkTask<GetCouponPopupResponse>()
            networkTask.execute(
                fetchWithFallback(url, params),
                JsonResponseParser(GetCouponPopupResponse::class.java)
            )
        }
    }

    /**
     * No parameters are added, so only the method in the URL and the account credentials identify
     * the request.
     */
    fun getTvCouponInfo(): Either<Throwable, TvCouponInfoResponse> {
        val url = baseUrl + "coupon?method=tvcouponinfo"
        val params = RequestParams()

        return expect {
            val networkTask = NetworkTask<TvCouponInfoResponse>()
            networkTask.execute(
                fetchGetWithFallback(url, params),
                JsonResponseParser(TvCouponInfoResponse::class.java)
            )
        }
    }

    fun purchaseProduct(
        productName: String,
        productId: String,
        from: String,
        firstCharge: Int?,
        couponCode: String?,
        requestId: String?
    ): Either<Throwable, GetPayInfoResponse> {
        val url = baseUrl + "product?method=purchase"
        // business_no is the current epoch milliseconds plus a random offset from 0 to 9999. For
        // example, a timestamp of 1000000 and a Math.random() of 0.5 give round(4999.5) = 5000, so
        // business_no is "1005000".
        val timestamp = Date().time
        val randomOffset = Math.round(Math.random() * 9999)
        val businessNo = "" + (timestamp + randomOffset)

        val params = RequestParams()
        params.appendParam("order_expire", "1")
        params.appendParam("business_no", businessNo)
        params.appendParam("product_name", productName)
        params.appendParam("product_id", productId)
        params.appendParam("full_price", "1")
        params.appendParam("pay_way", "1")
        params.appendParam("do_redirect", "1")
        params.appendParam("pay_channel", "1")
        params.appendParam("vmgdb", "00730000")
        params.appendParam("from", from)
        // clientinfo is sent only when the build's channel id equals this exact string; every
        // other channel omits it.
        if (ArchitectureConstants.channelId == "1025162c") {
            params.appendParam("clientinfo", "xiaomi_tv")
        }

        // A null firstCharge leaves the parameter out, but zero is still sent as "0".
        if (firstCharge != null) {
            params.appendParam("first_charge", firstCharge.toString())
        }

        // Null and empty coupon codes are treated alike and omitted; the same holds for requestId
        // below.
        if (!couponCode.isNullOrEmpty()) {
            params.appendParam("coupon_code", couponCode)
        }

        if (!requestId.isNullOrEmpty()) {
            params.appendParam("request_id", requestId)
        }

        return expect {
            val networkTask = NetworkTask<GetPayInfoResponse>()
            // Uses PayInfoParser rather than the generic JsonResponseParser, so GetPayInfoResponse
            // is built by that parser.
            networkTask.execute(fetchWithFallback(url, params), PayInfoParser())
        }
    }

    /**
     * Unlike the other endpoints, this one puts all its parameters in the URL itself and builds
     * its own requests, so the auth and cookie must be set here by hand.
     */
    fun queryPayResult(payDxmInfo: GetPayDxmInfo): Either<Throwable, PayResultInfo> {
        val url = baseUrl + "dxmqr/epic/query/pay?" + buildDxmQuery(payDxmInfo)

        // Three identical GET requests are created and handed to the task together, each with its
        // own retry switched off.
        val networkRequests = Array(3) {
            NetworkRequest2(url).apply {
                setMethod("GET")
                // sessionKey and mUid come from the TokenedNetworkApi base, which was given the
                // bduss and uid at construction.
                setAuth(sessionKey, mUid)
                setCookie(CookieHelper.getCookieByBduss(evidence.bduss))
                setRetryEnabled(false)
            }
        }

        return expect {
            val networkTask = NetworkTask<PayResultInfo>()
            networkTask.execute(networkRequests, PayResultParser())
        }
    }

    fun getPayQr(shortUrl: String): Either<Throwable, GetPayQr> {
        val url = baseUrl + "util/dxmqr?method=get"
        val params = RequestParams()
        params.appendParam("urladdress", shortUrl)
        // The size is sent as the fixed string "1000"; only the URL to encode varies per call.
        params.appendParam("size", "1000")

        return expect {
            val networkTask = NetworkTask<GetPayQr>()
            networkTask.execute(fetchWithFallback(url, params), PayQrParser())
        }
    }

    fun queryOrder(orderId: String): Either<Throwable, Order> {
        val url = baseUrl + "order?method=query"
        val params = RequestParams()
        params.appendParam("order_no", orderId)

        return expect {
            val networkTask = NetworkTask<Order>()
            // The order is parsed by GenericJsonParser bound to Order rather than by a dedicated
            // parser class.
            networkTask.execute(fetchWithFallback(url, params), GenericJsonParser(Order::class.java))
        }
    }

    fun getUserInfo(): Either<Throwable, BusinessUserInfo> {
        val url = baseUrl + "user/info?method=query"
        return expect {
            val networkTask = NetworkTask<BusinessUserInfo>()
            // An empty RequestParams is passed, so the endpoint receives only what
            // fetchWithFallback adds for the account.
            networkTask.execute(fetchWithFallback(url, RequestParams()), BusinessUserInfoParser())
        }
    }

    // Builds the query from the JSON form; if that fails, from the fields one by one.
    private fun buildDxmQuery(info: GetPayDxmInfo): String {
        // Any failure inside this block turns into null through successOrNull, and that sends
        // control to buildParamString, for example when the JSON is not an object.
        return expect {
            // A non-blank dxmQueryOrigin is used as given. Otherwise the whole info object is
            // serialized with Gson, so keys then follow its serialized field names.
            val queryJson = info.dxmQueryOrigin?.takeIf { it.isNotBlank() } ?: Gson().toJson(info)
            d("dxm query:$queryJson")

            val typeToken = object : TypeToken<Map<String, JsonElement>>() {}.type
            val raw = Gson().fromJson<Map<String, JsonElement>>(queryJson, typeToken)

            // JSON null values are dropped, and the dxm_query_origin_d key is removed so it never
            // appears in the query string.
            val filtered = raw
                .filterValues { !it.isJsonNull }
                .filterKeys { it != "dxm_query_origin_d" }

            // Primitives use asString, so strings lose their JSON quotes, while objects and arrays
            // keep their JSON text. For example, {"a":"x y","b":1,"c":{"k":2}} becomes
            // a=x%20y&b=1&c=%7B%22k%22%3A2%7D. Only values are encoded; keys are used as they are.
            filtered.entries.joinToString("&") { (key, value) ->
                val encodedValue = Uri.encode((value as? JsonPrimitive)?.asString ?: value.toString())
                "$key=$encodedValue"
            }
        }.successOrNull() ?: buildParamString(info)
    }

    /**
     * Only non-null fields are appended, in this fixed order. productType, alipayParams and
     * needShortUrl are sent under snake_case names, and every other field keeps its camelCase
     * name.
     */
    private fun buildParamString(info: GetPayDxmInfo): String {
        val params = RequestParams()

        info.authorizeData?.let { params.appendParam("authorizeData", it) }
        info.customerId?.let { params.appendParam("customerId", it) }
        info.customerUid?.let { params.appendParam("customerUid", it) }
        info.deviceType?.let { params.appendParam("deviceType", it) }
        info.enablePayChannels?.let { params.appendParam("enablePayChannels", it) }
        info.extData?.let { params.appendParam("extData", it) }
        info.itemInfo?.let { params.appendParam("itemInfo", it) }
        info.mobile?.let { params.appendParam("mobile", it) }
        info.notifyUrl?.let { params.appendParam("notifyUrl", it) }
        info.orderCreateTime?.let { params.appendParam("orderCreateTime", it) }
        info.orderExpireTime?.let { params.appendParam("orderExpireTime", it) }
        info.orderId?.let { params.appendParam("orderId", it) }
        info.originalAmount?.let { params.appendParam("originalAmount", it) }
        info.payAmount?.let { params.appendParam("payAmount", it) }
        info.productType?.let { params.appendParam("product_type", it) }
        info.returnUrl?.let { params.appendParam("returnUrl", it) }
        info.sdk?.let { params.appendParam("sdk", it) }
        info.service?.let { params.appendParam("service", it) }
        info.sign?.let { params.appendParam("sign", it) }
        info.signParam?.let { params.appendParam("signParam", it) }
        info.signType?.let { params.appendParam("signType", it) }
        info.tag?.let { params.appendParam("tag", it) }
        info.title?.let { params.appendParam("title", it) }
        info.tpl?.let { params.appendParam("tpl", it) }
        info.alipayParams?.let { params.appendParam("alipay_params", it) }
        // needShortUrl is the one field that is not a String, so it is converted with toString
        // before it is appended.
        info.needShortUrl?.let { params.appendParam("need_short_url", it.toString()) }

        return params.toString()
    }

    companion object
}
