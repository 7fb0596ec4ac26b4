/*
 * Fetches video media info for a signed-in account. The constructor hands the evidence's bduss and
 * uid to the tokened base API and sets a cookie built from the same bduss, so requests from this
 * instance carry it. fetchMediaInfo builds a request for the URL with no extra params and runs it
 * through a NetworkTask with a parser made for the task id.
 */
package com.baidu.netdisk.tv.core.repository.job.video

import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.request.NetworkRequest2
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.tv.core.model.GetVideoMediaInfoResponse
import com.baidu.netdisk.tv.core.repository.job.videomediainfo.VideoMediaInfoParser
import com.baidu.netdisk.util.CookieHelper
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import org.json.JSONException
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

@Tag("VideoApi")
class VideoApi(evidence: Evidence) : TokenedNetworkApi(evidence.bduss,evidence.uid,DefaultNetworkConfig()) {
    init {
        setCookie(CookieHelper.getCookieByBduss(evidence.bduss))
    }

    override fun decorateRequest(request: NetworkRequest2?) {
        request?.setEnabled(false)
    }

    override fun decorateParams(params: RequestParams?): RequestParams? {
        return null
    }

    /**
     * Declared so that Java callers must handle network, TLS key-store and JSON failures.
     */
    @Throws(
        RemoteException::class,
        IOException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        JSONException::class
    )
    fun fetchMediaInfo(url: String,taskId: String): GetVideoMediaInfoResponse {
        "start request media info api".d()
        // A new parser per call ties each result to its own taskId.
        val videoMediaInfoParser=VideoMediaInfoParser(taskId)
        return NetworkTask<GetVideoMediaInfoResponse>().execute(buildRequest(url, null),videoMediaInfoParser)
    }
}
