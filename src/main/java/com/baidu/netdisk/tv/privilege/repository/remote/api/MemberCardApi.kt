/*
 * Sends the member card request to a fixed membership endpoint, using the evidence's tokens plus a
 * cookie derived from its bduss. queryMemberCard builds a GET request and parses the JSON into
 * MemberCardResponse. Every outcome is folded into an Either: Right holds the card data, and Left
 * holds an error pair produced by ExceptionFactory.
 */
package com.baidu.netdisk.tv.privilege.repository.remote.api

import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.exception.ExceptionFactory
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.base.network.parser.JsonResponseType
import com.baidu.netdisk.tv.privilege.model.MemberCardData
import com.baidu.netdisk.tv.privilege.model.MemberCardResponse
import com.baidu.netdisk.util.CookieHelper
import com.google.gson.JsonParseException
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.fp.Either

@Tag("MemberCardApi")
class MemberCardApi(evidence: Evidence): TokenedNetworkApi(evidence.bduss, evidence.uid, DefaultNetworkConfig()) {

    private val url = "https://cloud-drive.example/rest/2.0/membership/user"

    /**
     * The extra token is set once at construction, so every request from this instance carries the
     * cookie for the evidence's bduss.
     */
    init {
        setExtraToken(CookieHelper.getCookieByBduss(evidence.bduss))
    }

    fun queryMemberCard(): Either<Pair<String, Int>, MemberCardData> {
        val getUrl = "$url?method=usercard"
        val requestParams = RequestParams().apply {
            appendParam("scene", "usercard_tv")
        }

        d("getMemberCard， url-------$getUrl")

        // Any throwable from building, sending or parsing the request becomes a Left. A successful
        // call can still give a null response or null data, which stays a Right of null until the
        // flatMap below.
        return try {
            val request = fetchGetWithFallback(getUrl, requestParams)
            val cardResponse = NetworkTask<MemberCardResponse>().execute(request, JsonResponseType(MemberCardResponse::class.java)) as MemberCardResponse?
            success(cardResponse?.data)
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
                // A missing response or missing data ends as the empty-data error, so a Right
                // never holds a null card.
                null -> ExceptionFactory.emptyData()
                else -> Either.Right(response)
            }
        }
    }
}
