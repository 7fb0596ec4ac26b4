/*
 * Calls the device/checklogout endpoint for one account. The constructor passes the account's
 * bduss and uid to TokenedNetworkApi and sets a cookie derived from bduss. fetchAntiCheck builds
 * the URL from the API base, sends a request with empty parameters and parses the body into
 * AntiCheckResponse. Any thrown error is logged and returned as the Either failure instead of
 * being thrown.
 */
package com.baidu.netdisk.checkaccount.logic

import android.net.Uri
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.ApiUrls
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.base.network.ResponseTypes
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.util.CookieHelper
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success

@Tag("DeviceVerifyApi")
class DeviceVerifyApi(evidence: Evidence) :
    TokenedNetworkApi(evidence.bduss, evidence.uid, DefaultNetworkConfig()) {

    init {
        // Set once at construction, so every request from this instance carries this cookie.
        setCookie(CookieHelper.getCookieByBduss(evidence.bduss))
    }

    fun fetchAntiCheck(): Either<Throwable, AntiCheckResponse> {
        val uri = Uri.parse(ApiUrls.getApiBaseUrl()).buildUpon()
        // Adds "device" then "checklogout" as path segments after the base URL's own path.
        uri.appendPath("device").appendPath("checklogout")
        val url = uri.build().toString()
        val params = RequestParams()
        try {
            return success(NetworkTask<AntiCheckResponse>()
                .execute(
                    buildRequests(url, params),
                    ResponseTypes.ClassResponseType(
                        AntiCheckResponse::class.java
                    )
                ))
        } catch (error: Throwable) {
            // Errors are logged before being wrapped, so callers only see the Either value.
            error.e()
            return failure(error)
        }
    }
}
