/*
 * Network API with two GET calls. fetchProtocolConfig returns the protocol configuration, and
 * fetchProtocolContent downloads the item array at a url taken from that configuration. Both catch
 * every throwable, log it and return it as a Left, so callers unwrap an Either and never see an
 * exception.
 */
package com.baidu.netdisk.tv.personalcenter.protocol

import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.ApiUrls
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.base.network.parser.GsonResultParser
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.tv.personalcenter.model.ProtocolConfigResponse
import com.baidu.netdisk.tv.personalcenter.model.ProtocolContentItem
import com.baidu.netdisk.util.CookieHelper
import com.google.gson.Gson
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success

/**
 * 协议配置API
 */
@Tag("ProtocolConfigApi")
class ProtocolConfigApi(evidence: Evidence) : TokenedNetworkApi(
    evidence.bduss,
    evidence.uid,
    DefaultNetworkConfig()
) {

    /**
     * Runs once per instance, so every request it sends carries the cookie built from the
     * evidence's bduss.
     */
    init {
        extraToken = CookieHelper.getCookieByBduss(evidence.bduss)
    }

    /**
     * 获取协议配置
     */
    fun fetchProtocolConfig(): Either<Throwable, ProtocolConfigResponse> {
        val url = ApiUrls.getPanUrl() + "/api/getsyscfg"
        val requestParams = RequestParams()

        // Serialized below as a one-element JSON array,
        // [{"cfg_category_key":"netdisk_wangpan_protocol","cfg_version":0}].
        val configKey = mapOf(
            "cfg_category_key" to "netdisk_wangpan_protocol",
            "cfg_version" to 0
        )
        requestParams.appendParam("cfg_category_keys", Gson().toJson(listOf(configKey)))
        requestParams.appendParam("version", "1.0.0")

        // Network and parse exceptions both become failure(throwable) after logging.
        return try {
            success(
                NetworkTask<ProtocolConfigResponse>().execute(
                    fetchGetWithFallback(url, requestParams),
                    GsonResultParser(ProtocolConfigResponse::class.java)
                )
            )
        } catch (throwable: Throwable) {
            throwable.e()
            failure(throwable)
        }
    }

    /**
     * 获取协议内容
     */
    fun fetchProtocolContent(url: String): Either<Throwable, Array<ProtocolContentItem>> {
        // The url is taken as given, with no extra parameters, and the body is decoded by
        // ProtocolContentParser.
        return try {
            success(
                NetworkTask<Array<ProtocolContentItem>>().execute(
                    fetchGetWithFallback(url, RequestParams()),
                    ProtocolContentParser()
                )
            )
        } catch (throwable: Throwable) {
            throwable.e()
            failure(throwable)
        }
    }
}
