/*
 * Sends the GET request behind AiSubtitleJob to the pan host's autosubtitle endpoint. It
 * authenticates with the evidence's bduss and uid, plus a cookie derived from the bduss.
 * requestAutoSubtitle assembles the query parameters and passes the result of fetchGetWithFallback
 * to NetworkTask, which parses the body as AiSubtitleResponse; the result may be null.
 */
package com.baidu.netdisk.tv.subtitle.request

import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.ApiUrls
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.base.network.parser.ResponseTypeHolder
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.tv.subtitle.model.AiSubtitleResponse
import com.baidu.netdisk.util.CookieHelper

class AiSubtitleRequest(
    evidence: Evidence,
) : TokenedNetworkApi(evidence.bduss, evidence.uid, DefaultNetworkConfig()) {

    init {
        // Set once at construction, so it is already in place before requestAutoSubtitle can run.
        extraToken = CookieHelper.getCookieByBduss(evidence.bduss)
    }

    fun requestAutoSubtitle(method: String, fsid: String?, uk: String?, from: String?): AiSubtitleResponse? {
        val url = ApiUrls.getPanUrl() + "/richsearch/autosubtitle/common"
        val params = RequestParams()
        params.appendParam("method", method)
        params.appendParam("client_type", "2")
        // Optional parameters are added only when non-null, and from is sent only with the "apply"
        // method.
        if (fsid != null) {
            params.appendParam("fsid", fsid)
        }
        if (uk != null) {
            params.appendParam("share_uk", uk)
        }
        if ("apply" == method && from != null) {
            params.appendParam("from", from)
        }
        return NetworkTask<AiSubtitleResponse?>().execute(
            fetchGetWithFallback(
                url, params
            ), ResponseTypeHolder<AiSubtitleResponse?>(
                AiSubtitleResponse::class.java
            )
        )
    }
}
