/*
 * Fetches two membership endpoints, the member center guide config and the svip rights list, for
 * the account whose bduss and uid come from the Evidence. The constructor hands those values to
 * TokenedNetworkApi. The init block then sets extraToken from the cookie matched to that bduss,
 * before any request method can run. Each method builds its URL from ApiUrls.getMembershipUrl(),
 * fills params, sends them through fetchWithFallback and parses the body with JsonResponseParser.
 * Each returns an Either instead of throwing.
 */
package com.baidu.netdisk.businessplatform.io

import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.ApiUrls
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.base.network.ResponseParsers.JsonResponseParser
import com.baidu.netdisk.business.extension.create
import com.baidu.netdisk.businessplatform.io.model.VipCenterConfigResponse
import com.baidu.netdisk.businessplatform.io.model.VipPrivilegeResponse
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.util.CookieHelper
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success
import org.json.JSONObject

/**
 * @IO 获取会员中心配置
 */
@Tag("BusinessApi")
class BusinessApi(evidence: Evidence) :
    TokenedNetworkApi(evidence.bduss, evidence.uid, DefaultNetworkConfig()) {
    init {
        extraToken = CookieHelper.getCookieByBduss(evidence.bduss)
    }

    fun getVipCenterConfig(): Either<Throwable, VipCenterConfigResponse> {
        val uri = "${ApiUrls.getMembershipUrl()}/user?method=guide"
        // data carries the two level values as one JSON string. For example, with getLevel()
        // returning 1 and getGrowthLevel() returning 3, it is sent as {"user_status":1,"level":3}.
        val data = JSONObject().put("user_status", AccountInfo.getLevel())
            .put("level", AccountInfo.getGrowthLevel())
        val params = create {
            "BDUSS" - sessionKey
            "type" - "1"
            "data" - data.toString()
        }
        // Any Throwable from the request or the parsing is passed to e and returned as failure, so
        // callers branch on the Either rather than catching.
        return try {
            success(
                NetworkTask<VipCenterConfigResponse>().execute(
                    fetchWithFallback(uri, params),
                    JsonResponseParser(VipCenterConfigResponse::class.java)
                )
            )
        } catch (e: Throwable) {
            val ex = e
            e(ex)
            failure(ex)
        }
    }

    /**
     * 权益列表
     */
    fun getVipPrivilege(): Either<Throwable, VipPrivilegeResponse> {
        val uri = "${ApiUrls.getMembershipUrl()}/guide/config?method=getrightinfo"
        val params = create {
            "clusters" - "svip"
        }
        return try {
            success(
                NetworkTask<VipPrivilegeResponse>().execute(
                    fetchWithFallback(uri, params),
                    JsonResponseParser(VipPrivilegeResponse::class.java)
                )
            )
        } catch (e: Throwable) {
            val ex = e
            e(ex)
            failure(ex)
        }
    }
}
