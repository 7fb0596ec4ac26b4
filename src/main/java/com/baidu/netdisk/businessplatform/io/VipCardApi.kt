/*
 * Reads the member card of the Evidence account from the membership service. The init block sets
 * extraToken from the bduss cookie, and getVipCard returns either the parsed card or the caught
 * Throwable as an Either.
 */
package com.baidu.netdisk.businessplatform.io

import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.account.io.model.VipCardResponse
import com.baidu.netdisk.account.io.parser.VipCardParser
import com.baidu.netdisk.base.network.ApiUrls
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.util.CookieHelper
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success

class VipCardApi(evidence: Evidence) :
    TokenedNetworkApi(evidence.bduss, evidence.uid, DefaultNetworkConfig()) {
    init {
        extraToken = CookieHelper.getCookieByBduss(evidence.bduss)
    }

    fun getVipCard(): Either<Throwable, VipCardResponse> {
        val url = "${ApiUrls.getMembershipUrl()}/user?method=vipcard"
        // The endpoint takes no parameters, so an empty RequestParams is sent, and the call is
        // chosen only by the query string in url.
        val params = RequestParams()
        return try {
            // The body is read with VipCardParser here rather than JsonResponseParser.
            success(
                NetworkTask<VipCardResponse>().execute(
                    fetchGetWithFallback(url, params),
                    VipCardParser()
                )
            )
        } catch (e: Throwable) {
            e(e)
            failure(e)
        }
    }
}
