/*
 * Maps the response body onto VipCenterConfigResponse through JsonUtils, so every call ends in a
 * result, a JSONException or an IOException.
 */
package com.baidu.netdisk.account.io.parser

import com.baidu.netdisk.account.io.model.VipCenterConfigResponse
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.response.ApiResponse
import com.baidu.netdisk.utils.JsonUtils
import org.json.JSONException
import java.io.IOException

/**
 * Reads the member center guide config; a parse failure is a JSONException, an empty reply an
 * IOException.
 */
class VipCenterConfigParser : IApiResultParseable<VipCenterConfigResponse> {

    @Throws(RemoteException::class, IOException::class, JSONException::class)
    override fun parse(response: ApiResponse?): VipCenterConfigResponse? {
        val result: VipCenterConfigResponse? = try {
            JsonUtils.fromJson(response?.content, VipCenterConfigResponse::class.java)
        } catch (e: Exception) {
            // Whatever the mapping throws is rethrown as a JSONException that holds only its
            // message; the original cause is not attached.
            throw JSONException(e.message)
        }
        // A null mapping result is never returned; it surfaces as an IOException.
        return result ?: throw IOException("VipCenterConfigParser JsonParser is null.")
    }
}
