/*
 * Runs the TV file search against the /api/tvsearch endpoint with the user's token and cookie, or
 * parses mock data with Gson when NoopFeatureSwitch is enabled. search folds every outcome into an
 * Either: thrown exceptions and server error codes become a Left pair, and a parsed response with
 * errno 0 becomes a Right.
 */
package com.baidu.netdisk.tv.search.api

import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.DssUrls
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.base.network.parser.ResponseParser
import com.baidu.netdisk.mock.MockGenerator
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.exception.emptyResponse
import com.baidu.netdisk.network.exception.remoteError
import com.baidu.netdisk.network.exception.toError
import com.baidu.netdisk.network.exception.toPair
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.util.CookieHelper
import com.baidu.netdisk.util.NoopFeatureSwitch
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.fp.mapLeft
import com.torsavio.kotlin.extension.success

@Tag("SearchApi")
class SearchApi(
    evidence: Evidence,
) : TokenedNetworkApi(evidence.bduss, evidence.uid, DefaultNetworkConfig()) {

    /**
     * Sets the cookie derived from the bduss as the extra token before any request is made.
     */
    init {
        extraToken = CookieHelper.getCookieByBduss(evidence.bduss)
    }

    /**
     * limit defaults to 100 and is sent as a string parameter alongside term.
     */
    fun search(
        term: String,
        limit: Long = 100
    ): Either<Pair<String, Int>, SearchResponse> {
        val url = DssUrls.getPanBaseUrl() + "/api/tvsearch"
        val param = RequestParams()
        param.appendParam("term", term)
        param.appendParam("limit", limit.toString())
        // Any Throwable from the request or from parsing is logged and captured as a Left instead
        // of propagating.
        val response: Either<Throwable, SearchResponse?> = try {
            success(
                if (NoopFeatureSwitch.isEnabled()) {
                    // 使用mock数据
                    val text = MockGenerator().mockJson(SearchResponse::class.java)
                    Gson().fromJson(text, SearchResponse::class.java)
                } else {
                    NetworkTask<SearchResponse>()
                        .execute(
                            fetchGetWithFallback(
                                url,
                                param
                            ),
                            ResponseParser(SearchResponse::class.java)
                        )
                }
            )
        } catch (e: Throwable) {
            e.e()
            failure(e)
        }
        // A RemoteException keeps the server's code and message, a JsonParseException becomes code
        // -105, and anything else becomes -104; the result is then turned into a pair.
        return response.mapLeft {
            when (it) {
                is RemoteException -> remoteError(it.errorCode, it.errorMessage)
                is JsonParseException -> toError(-105)
                else -> toError(-104)
            }
        }.mapLeft {
            it.toPair()
        }.flatMap {
            // A null body becomes the empty-response error, and a nonzero errno becomes an error
            // with that code, so errno 2 gives toError(2).
            if (it == null) {
                emptyResponse()
            } else if (it.errno != 0) {
                toError<Pair<String, Int>>(it.errno)
            } else {
                Either.Right(it)
            }
        }.run {
            when (this) {
                is Either.Left -> this
                is Either.Right -> success(this.value)
            }
        }
    }


}
