/*
 * Fetches audio media info for a URL, signing requests with the account's bduss and uid and a
 * cookie built once from the bduss. fetchMediaInfo builds a request from the URL with a null
 * second argument. It runs the request through NetworkTask and hands the response to a
 * GetAudioMediaInfoParser keyed by the task id. Network, keystore and JSON exceptions propagate to
 * the caller as declared.
 */
package com.baidu.netdisk.tv.audio.core.repository.job.api

import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.request.NetworkRequest2
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.tv.audio.core.model.GetAudioMediaInfoResponse
import com.baidu.netdisk.tv.audio.core.repository.job.mediainfo.GetAudioMediaInfoParser
import com.baidu.netdisk.util.CookieHelper
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import org.json.JSONException
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

@Tag("AudioApi")
class MediaInfoApi(evidence: Evidence): TokenedNetworkApi(evidence.bduss, evidence.uid, DefaultNetworkConfig()){

    init {
        // Set during construction, so every request this instance builds afterwards carries the
        // cookie.
        setCookie(CookieHelper.getCookieByBduss(evidence.bduss))
    }
    override fun decorateParams(params: RequestParams?): RequestParams? = null

    override fun decorateRequest(request: NetworkRequest2?) {
        // Each request gets setEnabled(false) before it is sent; a null request is skipped.
        request?.setEnabled(false)
    }

    @Throws(
        RemoteException::class,
        IOException::class,
        KeyManagementException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        UnrecoverableKeyException::class,
        JSONException::class
    )
    /**
     * taskId goes only to the parser; the result, which may be null, is whatever that parser
     * produces.
     */
    fun fetchMediaInfo(url: String,taskId:String): GetAudioMediaInfoResponse? {
        "start request media info api".d()
        return NetworkTask<GetAudioMediaInfoResponse?>().execute(buildRequest(url, null), GetAudioMediaInfoParser(taskId))

    }
}
