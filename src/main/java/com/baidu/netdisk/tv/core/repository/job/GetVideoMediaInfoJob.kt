/*
 * Runs as a background job that fetches video media info for a URL and reports the outcome to a
 * ResultReceiver. It first rejects evidence that no longer matches the signed-in account. A failed
 * request lands in an Either.Left and is routed by exception type to handlers that pack details
 * into a Bundle sent under video_media_info_exception_data. A successful response is converted to
 * VideoMediaInfo and sent as success. Each branch also logs through logResult to XLogManager.
 */
package com.baidu.netdisk.tv.core.repository.job

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.network.NetworkDetailException
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.tv.core.model.GetVideoMediaInfoResponse
import com.baidu.netdisk.tv.core.model.VideoMediaInfo
import com.baidu.netdisk.tv.core.repository.job.request.VideoMediaInfoRequest
import com.baidu.netdisk.tv.core.util.longOrZero
import com.baidu.netdisk.tv.core.util.stringOrEmpty
import com.baidu.netdisk.xlog.XLogManager
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.service.extension.wrong
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import org.json.JSONException
import java.io.IOException

@Tag("GetVideoMediaInfoJob")
class GetVideoMediaInfoJob(private val context: Context,
                           private val evidence: Evidence,
                           private val url: String,
                           private val taskId: String,
                           private val receiver: ResultReceiver
) : BaseJob("GetVideoMediaInfoJob") {

    companion object {
        /**
         * Bundle keys used by the handlers below: ERROR_KEY carries the numeric remote or network
         * error code, and NETWORK_ERROR_KEY flags a plain IO failure.
         */
        const val ERROR_KEY = "com.torsavio.ERROR"
        const val NETWORK_ERROR_KEY = "com.torsavio.ERROR_NETWORK"
    }

    override fun performExecute() {
        d("start GetVideoMediaInfoJob")
        val accountUtils = AccountUtils.getInstance()
        val uk = accountUtils.uid
        val bduss = accountUtils.bduss
        // Both the current account's and the evidence's uid and bduss must be non-empty and equal.
        // A job built with one account's evidence is therefore refused with code -103 if the
        // signed-in account has changed since.
        if (uk.isNullOrEmpty() || bduss.isNullOrEmpty() || !(evidence.uid.isNotEmpty() && evidence.bduss.isNotEmpty()) ||
                uk != evidence.uid || bduss != evidence.bduss) {
            receiver.wrong("common_error_key" to -103)
            logResult("Account Error")
            return
        }
        val outcome: Either<Throwable, GetVideoMediaInfoResponse> = try {
            logResult("Request url: $url")
            val response = VideoMediaInfoRequest(evidence).fetch(url, taskId)
            // A null response is reported as a bare failure, and the early return leaves
            // performExecute before the outcome handling below runs.
            if (response == null) {
                receiver.wrong()
                return
            }
            success(response)
        } catch (throwable: Throwable) {
            e(throwable)
            failure(throwable)
        }
        if (outcome is Either.Left) {
            when (val error = outcome.value) {
                is RemoteException -> {
                    logResult("Request failed, ${error.message}")
                    handleRemoteException(error)
                }
                is JSONException -> {
                    // A JSONException whose cause is not a NetworkDetailException is wrapped in a
                    // synthesized one, so the receiver always gets the network-style Bundle.
                    val e = error.cause as? NetworkDetailException
                    handleNetworkException(e ?: NetworkDetailException(-100006110, error.message
                    ?: "", error, -1))
                }
                is IOException -> {
                    // An IOException caused by a NetworkDetailException gets the detailed network
                    // Bundle; any other IOException only sets the NETWORK_ERROR_KEY flag.
                    val e = error.cause as? NetworkDetailException
                    e?.let {
                        handleNetworkException(it)
                        return
                    } ?: handleIoException()
                }
                else -> {
                    logResult(error.message)
                    receiver.wrong()
                }
            }
        }
        // This is non-null only for a Right, so the failure branches above never also send a
        // success.
        outcome.successOrNull()?.let {
            logResult("Request success, $it")
            receiver.right(buildVideoMediaInfo(it))
        }
    }

    private fun handleRemoteException(e: RemoteException) {
        val result = Bundle()
        result.putInt(ERROR_KEY, e.errorCode)
        result.putString("com.torsavio.error_message", e.serverErrorMessage)
        result.putString("com.torsavio.server_alert_message", e.serverAlertMessage)
        result.putInt("com.torsavio.server_prompt_type", e.getmPromptType())
        logResult("Remote exception", result)
        receiver.wrong("video_media_info_exception_data" to result)
    }

    private fun handleNetworkException(e: NetworkDetailException) {
        val result = Bundle()
        result.putInt(ERROR_KEY, e.type)
        result.putString("com.torsavio.error_message", e.expMessage)
        result.putInt("com.torsavio.error_status_code", e.statusCode)
        result.putString("com.torsavio.error_exception_name", e.expCause?.javaClass?.name)
        logResult("Network exception", result)
        receiver.wrong("video_media_info_exception_data" to result)
    }

    private fun handleIoException() {
        val result = Bundle()
        result.putBoolean(NETWORK_ERROR_KEY, true)
        logResult("Io exception", result)
        receiver.wrong("video_media_info_exception_data" to result)
    }

    /**
     * Returns null when the response has no videoMediaInfo, and receiver.right is then called with
     * null. Missing strings become empty and missing numbers zero, and the flag argument is true
     * only when response.errno equals 133.
     */
    private fun buildVideoMediaInfo(response: GetVideoMediaInfoResponse): VideoMediaInfo? {
        return response.videoMediaInfo?.let {
            VideoMediaInfo(
                    it.dlink.stringOrEmpty(),
                    it.playModel,
                    it.resolution.stringOrEmpty(),
                    it.formatName.stringOrEmpty(),
                    it.serverCtime,
                    it.size.longOrZero(),
                    it.duration.longOrZero(),
                    it.md5.stringOrEmpty(),
                    response.errno == 133,
                    it.adTime,
                    it.ltime,
                    it.adToken.stringOrEmpty(),
                    it.thirdToken.stringOrEmpty()
            )
        }
    }

    /**
     * Appends each Bundle entry as " [key]value", joined with ", ". For example, ERROR_KEY set to
     * 5 logs " [com.torsavio.ERROR]5".
     */
    private fun logResult(info:String?, data: Bundle? = null) {
        val extra = data?.keySet()?.joinToString { " [$it]${data[it]}" }
                ?: ""
        XLogManager.instance.log("GetVideoMediaInfoJob： $info;$extra")
    }
}
