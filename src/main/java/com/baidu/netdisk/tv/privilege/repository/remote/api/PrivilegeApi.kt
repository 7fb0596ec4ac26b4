/*
 * Sends the privilege query to the app's API base URL, using the evidence's tokens plus a cookie
 * derived from its bduss. queryPrivilege sends a GET with the caller's sourcetype and parses the
 * JSON into QueryPrivilegeResponse. It returns an Either: Right holds the privilege data, and Left
 * holds an error pair from ExceptionFactory.
 */
package com.baidu.netdisk.tv.privilege.repository.remote.api

import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.ApiUrls
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.exception.ExceptionFactory
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.base.network.parser.JsonResponseType
import com.baidu.netdisk.tv.privilege.model.PrivilegeData
import com.baidu.netdisk.tv.privilege.model.QueryPrivilegeResponse
import com.baidu.netdisk.util.CookieHelper
import com.google.gson.JsonParseException
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.fp.Either

@Tag("VideoApi")
class PrivilegeApi(evidence: Evidence): TokenedNetworkApi(evidence.bduss, evidence.uid, DefaultNetworkConfig()) {

    /**
     * The cookie is attached once here, so each call to queryPrivilege on this instance reuses it.
     */
    init {
        setExtraToken(CookieHelper.getCookieByBduss(evidence.bduss))
    }

    fun queryPrivilege(sourceType: String): Either<Pair<String, Int>, PrivilegeData> {
        // The URL is rebuilt on each call from ApiUrls.getApiBaseUrl(), so the base URL is read
        // fresh for every request.
        val url = "${ApiUrls.getApiBaseUrl()}account/getprivilege"
        val requestParams = RequestParams().apply {
            appendParam("sourcetype", sourceType)
        }

        d("queryPrivilegeInfo， url-------$url")

        // Exceptions from the request or from parsing are caught and turned into a Left. A
        // server-side RemoteException keeps its own code and message through
        // ExceptionFactory.from.
        return try {
            val request = fetchGetWithFallback(url, requestParams)
            val response = NetworkTask<QueryPrivilegeResponse>().execute(request, JsonResponseType(QueryPrivilegeResponse::class.java)) as QueryPrivilegeResponse?
            success(response?.data)
        } catch (throwable: Throwable) {
            e(throwable)
            failure(throwable)
        }.leftMap {
            // -105: response could not be parsed, -104: any other failure
            when (it) {
                is RemoteException -> ExceptionFactory.from(it.errorCode, it.errorMessage)
                is JsonParseException -> ExceptionFactory.create(-105)
                else -> ExceptionFactory.create(-104)
            }.let(ExceptionFactory::toPair)
        }.flatMap { response ->
            when (response) {
                // A null response or null data becomes the empty-data error, so a Right always
                // holds non-null privilege data.
                null -> ExceptionFactory.emptyData()
                else -> Either.Right(response)
            }
        }
    }
}
