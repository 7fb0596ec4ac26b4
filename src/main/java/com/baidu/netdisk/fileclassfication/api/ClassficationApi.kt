/*
 * Sends the two classification requests, the tab list and one page of items for a type, and parses
 * each reply into its response class through NetworkTask and ResponseParser. Both methods return
 * an Either: success with the parsed response, or failure with any Throwable raised while
 * building, sending or parsing, so callers branch on the result instead of catching. The
 * constructor passes the account's bduss and uid to TokenedNetworkApi. fetchClassfication reads
 * its paging offset from ConfigStore, so a caller paging through results must update that key
 * before the next call.
 */
package com.baidu.netdisk.fileclassfication.api

import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.base.network.parser.ResponseParser
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.fileclassfication.response.ClassficationResponse
import com.baidu.netdisk.fileclassfication.response.TabListResponse
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.util.CookieHelper
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success

@Tag("ClassficationApi")
class ClassficationApi(private val evidence: Evidence) : TokenedNetworkApi(evidence.bduss, evidence.uid, DefaultNetworkConfig()) {

    private val apiUrl = "https://cloud.example/api/collection/"

    init {
        // Runs at construction, so the cookie-derived token is set before either fetch method can
        // be called on the instance.
        setExtraToken(CookieHelper.getCookieByBduss(evidence.bduss))
    }

    fun fetchTabList(): Either<Throwable, TabListResponse> {
        val url = "${apiUrl}type"
        val params = RequestParams()
        params.appendParam("category", "1")
        return try {
            success(NetworkTask<TabListResponse>().execute(fetchWithFallback(url, params), ResponseParser(TabListResponse::class.java)))
        } catch (t: Throwable) {
            e(t)
            failure(t)
        }
    }

    fun fetchClassfication(type: Int): Either<Throwable, ClassficationResponse> {
        val url = "${apiUrl}listbytype"
        // paging offset persisted per type by the job that stores the results
        val start = ConfigStore.getInstance().getInt("key_classfication_start_$type", 0)
        d("type:$type, start:$start")
        val params = RequestParams()
        params.appendParam("category", "1")
        // Example: type 3 with a stored offset of 40 sends category=1, type=3, start=40; with no
        // stored value the offset is 0, which asks for the first page.
        params.appendParam("type", type.toString())
        params.appendParam("start", start.toString())
        return try {
            success(NetworkTask<ClassficationResponse>().execute(fetchWithFallback(url, params), ResponseParser(ClassficationResponse::class.java)))
        } catch (t: Throwable) {
            e(t)
            failure(t)
        }
    }
}
