/*
 * Sends two GET requests to /api/cstore endpoints under the pan URL. uploadQRData stores a data
 * string and returns the identity the server assigns to it, and queryQRStatus passes that identity
 * back to read its status, so the first call must succeed before the second can be made. Each
 * method builds RequestParams and runs the request through NetworkTask with a ResponseParser for
 * its response class.
 */
package com.baidu.netdisk.devicecommunication.qr.api

import com.baidu.netdisk.base.network.ApiUrls
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.base.network.parser.ResponseParser
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.util.CookieHelper

class QRApi(bduss: String, uid: String) : TokenedNetworkApi(bduss, uid, DefaultNetworkConfig()) {

    init {
        // The cookie built from bduss is set once here, before either request method can run.
        setExtraToken(CookieHelper.getCookieByBduss(bduss))
    }

    @Throws(Exception::class)
    fun uploadQRData(dataContent: String): String? {
        val url = ApiUrls.getPanUrl() + "/api/cstore/set"
        val requestParams = RequestParams()

        requestParams.appendParam("data", dataContent)

        val response = NetworkTask<UploadQRDataResponse?>().execute(fetchGetWithFallback(url, requestParams),
                ResponseParser(UploadQRDataResponse::class.java))
        // A null response, data object or identity all give null.
        return response?.data?.identity
    }

    @Throws(Exception::class)
    fun queryQRStatus(identity: String): Int? {
        val url = ApiUrls.getPanUrl() + "/api/cstore/get"
        val requestParams = RequestParams()

        requestParams.appendParam("identity", identity)
        requestParams.appendParam("type", "status")
        val response = NetworkTask<QueryQRStateResponse?>().execute(fetchGetWithFallback(url, requestParams),
                ResponseParser(QueryQRStateResponse::class.java))
        // As in uploadQRData, any missing level gives null.
        return response?.data?.status
    }
}
