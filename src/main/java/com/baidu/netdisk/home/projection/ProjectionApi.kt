/*
 * Sends three projection HTTP calls: a form-encoded POST of an event report, a GET of a session
 * and a GET of a playlist. Each call builds a RequestParams with the login headers, runs it
 * through a NetworkTask with a 5000 ms timeout, and turns the reply into a ProjectionWireResponse
 * with ResponseParser. Each call logs the request, its parameters and then either the errno and
 * raw body or the exception. An exception is rethrown unchanged after it is logged. The extra
 * token is set once, in init, before any call can run.
 */
package com.baidu.netdisk.home.projection

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.network.DefaultNetworkConfig
import com.baidu.netdisk.base.network.NetworkTask
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.network.TokenedNetworkApi
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.request.RequestParams
import com.baidu.netdisk.network.response.ApiResponse
import com.baidu.netdisk.util.CookieHelper
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.security.KeyManagementException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException

internal class ProjectionApi :
    TokenedNetworkApi(AccountUtils.getInstance().bduss, AccountUtils.getInstance().uid, DefaultNetworkConfig()) {

    init {
        // The token comes from the same account bduss that the superclass constructor receives, so
        // both are read once at construction, and this instance keeps them for its whole life.
        setExtraToken(CookieHelper.getCookieByBduss(AccountUtils.getInstance().bduss))
    }

    @Throws(
        RemoteException::class, IOException::class, KeyManagementException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, UnrecoverableKeyException::class, JSONException::class,
    )
    /**
     * Every top-level key of the body becomes its own form field through buildRequest. Only
     * "event" and "session_id" are pulled out for the log lines.
     */
    fun reportEvent(body: JSONObject): ProjectionWireResponse? {
        KernelLog.d(
            TAG,
            "http request, method=POST, path=$REPORT_URL, contentType=$REPORT_CONTENT_TYPE, " +
                "event=${body.optString("event")}, session=${body.optString("session_id")}"
        )

        val requestParams = buildRequest(body).apply {
            // The header declares form encoding, which matches the flat key=value parameters that
            // buildRequest produces.
            addRequestProperty("Content-Type", REPORT_CONTENT_TYPE)
            addLoginParams(this)
        }
        KernelLog.d(
            TAG,
            "tv/report request params, event=${body.optString("event")}, params=${requestParams}"
        )
        // The catch only logs and rethrows, so each exception type named in @Throws still reaches
        // the caller. A null result from NetworkTask is passed through as it is.
        val result = try {
            NetworkTask<ProjectionWireResponse>(DEFAULT_TIMEOUT_MS)
                .execute(fetchWithFallback(REPORT_URL, requestParams), ResponseParser())
        } catch (error: Exception) {
            KernelLog.d(
                TAG,
                "http response, method=POST, path=$REPORT_URL, exception=${error.javaClass.simpleName}: ${error.message}"
            )
            throw error
        }
        // A null result is logged as errno -1. The parser also uses -1 when errno is missing, so
        // this log line alone cannot tell the two cases apart.
        KernelLog.d(
            TAG,
            "http response, method=POST, path=$REPORT_URL, errno=${result?.errno ?: -1}, body=${result?.rawBody ?: "<null>"}"
        )
        return result
    }

    @Throws(
        RemoteException::class, IOException::class, KeyManagementException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, UnrecoverableKeyException::class, JSONException::class,
    )
    /**
     * Sends the session id as a parameter through the GET helper and returns the raw wire response
     * without interpreting errno.
     */
    fun getSession(sessionId: String): ProjectionWireResponse? {
        KernelLog.d(
            TAG,
            "http request, method=GET, path=$SESSION_GET_URL, session=$sessionId"
        )
        val requestParams = RequestParams().apply {
            appendParam("session_id", sessionId)
            addLoginParams(this)
        }
        KernelLog.d(
            TAG,
            "all/session/get request params, session=$sessionId, params=${requestParams}"
        )
        val result = try {
            NetworkTask<ProjectionWireResponse>(DEFAULT_TIMEOUT_MS)
                .execute(fetchGetWithFallback(SESSION_GET_URL, requestParams), ResponseParser())
        } catch (error: Exception) {
            KernelLog.d(
                TAG,
                "http response, method=GET, path=$SESSION_GET_URL, session=$sessionId, exception=${error.javaClass.simpleName}: ${error.message}"
            )
            throw error
        }
        KernelLog.d(
            TAG,
            "http response, method=GET, path=$SESSION_GET_URL, session=$sessionId, errno=${result?.errno ?: -1}, body=${result?.rawBody ?: "<null>"}"
        )
        return result
    }

    @Throws(
        RemoteException::class, IOException::class, KeyManagementException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, UnrecoverableKeyException::class, JSONException::class,
    )
    /**
     * Sends both ids as parameters. The first log line records only whether the device id is
     * non-blank.
     */
    fun getPlaylist(sessionId: String, deviceId: String): ProjectionWireResponse? {
        KernelLog.d(
            TAG,
            "http request, method=GET, path=$PLAYLIST_GET_URL, session=$sessionId, devicePresent=${deviceId.isNotBlank()}"
        )
        val requestParams = RequestParams().apply {
            appendParam("session_id", sessionId)
            appendParam("device_id", deviceId)
            addLoginParams(this)
        }
        KernelLog.d(
            TAG,
            "tv/playlist request params, session=$sessionId, params=${requestParams}"
        )
        val result = try {
            NetworkTask<ProjectionWireResponse>(DEFAULT_TIMEOUT_MS)
                .execute(fetchGetWithFallback(PLAYLIST_GET_URL, requestParams), ResponseParser())
        } catch (error: Exception) {
            KernelLog.d(
                TAG,
                "http response, method=GET, path=$PLAYLIST_GET_URL, session=$sessionId, exception=${error.javaClass.simpleName}: ${error.message}"
            )
            throw error
        }
        KernelLog.d(
            TAG,
            "http response, method=GET, path=$PLAYLIST_GET_URL, session=$sessionId, errno=${result?.errno ?: -1}, body=${result?.rawBody ?: "<null>"}"
        )
        return result
    }

    // Copies every non-null value of the JSON body into form parameters.
    private fun buildRequest(requestBody: JSONObject): RequestParams {
        // Values are converted with toString, so nested objects or arrays travel as JSON text. For
        // example, {"event":"STATE","pos":12} becomes event=STATE and pos=12. Both Kotlin null and
        // JSONObject.NULL are skipped, so a JSON null is never sent as the text "null".
        return RequestParams().apply {
            val keys = requestBody.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = requestBody.opt(key)
                if (value != null && value != JSONObject.NULL) {
                    appendParam(key, value.toString())
                }
            }
        }
    }

    /**
     * These are request properties rather than form parameters. USER_UID is read from AccountUtils
     * on every call, unlike the bduss, which is fixed at construction.
     */
    private fun addLoginParams(requestParams: RequestParams) {
        requestParams.addRequestProperty("USER_IS_LOGIN", "1")
        requestParams.addRequestProperty("USER_TYPE", "1")
        requestParams.addRequestProperty("USER_UID", AccountUtils.getInstance().uid)
    }

    /**
     * Malformed JSON makes the JSONObject constructor throw JSONException. A missing errno becomes
     * -1, and a blank or absent errmsg becomes null. data is null when it is absent or is not an
     * object. rawBody keeps the full text for logging.
     */
    private class ResponseParser : IApiResultParseable<ProjectionWireResponse> {
        @Throws(IOException::class, JSONException::class)
        override fun parse(response: ApiResponse): ProjectionWireResponse {
            val content = response.content
            val root = JSONObject(content)
            return ProjectionWireResponse(
                errno = root.optInt("errno", -1),
                errorMessage = root.optString("errmsg").takeIf { it.isNotBlank() },
                data = root.optJSONObject("data"),
                rawBody = content,
            )
        }
    }

    companion object {
        /**
         * The same tag string is used by the socket-time config logging, so both appear under one
         * log filter.
         */
        private const val TAG = "socket_tag"
        private const val DEFAULT_TIMEOUT_MS = 5000
        private const val REPORT_URL = "https://cloud.example/cast/tv/report"
        private const val SESSION_GET_URL = "https://cloud.example/cast/all/session/get"
        private const val PLAYLIST_GET_URL = "https://cloud.example/cast/tv/playlist"
        private const val REPORT_CONTENT_TYPE = "application/x-www-form-urlencoded"
    }
}
