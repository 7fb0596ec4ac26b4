/*
 * Runs one background request for an audio item's media info and sends the outcome through a
 * ResultReceiver. performExecute first checks that the signed-in account still matches the
 * Evidence, then calls MediaInfoApi. Any thrown error is held in an Either, and each error kind is
 * mapped to a Bundle by a handle method. A successful response is converted by toAudioMediaInfo.
 * Each branch writes a line through logEvent to XLogManager.
 */
package com.baidu.netdisk.tv.audio.core.repository.job

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.extension.blankToEmpty
import com.baidu.netdisk.extension.parseLongSafe
import com.baidu.netdisk.network.NetworkDetailException
import com.baidu.netdisk.network.exception.RemoteException
import com.baidu.netdisk.tv.audio.core.model.AudioMediaInfo
import com.baidu.netdisk.tv.audio.core.model.GetAudioMediaInfoResponse
import com.baidu.netdisk.tv.audio.core.repository.job.api.MediaInfoApi
import com.baidu.netdisk.executor.job.BaseJob
import com.baidu.netdisk.xlog.XLogManager
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong
import org.json.JSONException
import java.io.IOException

@Tag("GetAudioMediaInfoJob")
class GetAudioMediaInfoJob(
    private val context: Context,
    private val evidence: Evidence,
    private val url: String,
    private val taskId: String,
    private val receiver: ResultReceiver,
) : BaseJob("GetAudioMediaInfoJob") {

    override fun performExecute() {
        "start GetAudioMediaInfoJob".d()

        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // The job only runs for the account it was created with
        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty() ||
            evidence.uid.isNullOrEmpty() || evidence.bduss.isNullOrEmpty() ||
            uid != evidence.uid || bduss != evidence.bduss
        ) {
            // An account mismatch is reported with the fixed code -103 under common_error_key, and
            // no network call is made.
            receiver.wrong("common_error_key" to -103)
            logEvent("Account Error")
            return
        }

        // Any Throwable from the request is caught and kept as a failure value, so the when below
        // can sort it by type instead of letting it escape the job.
        val either = try {
            logEvent("Request url: $url")
            val result = MediaInfoApi(evidence).fetchMediaInfo(url, taskId)
            // This return leaves performExecute entirely, so a null API result is sent as a bare
            // failure with no log line and skips all Either handling below.
            if (result == null) {
                receiver.wrong()
                return
            }
            success(result)
        } catch (e: Throwable) {
            e.e()
            failure(e)
        }
        if (either is Either.Left) {
            when (val error = either.value) {
                is RemoteException -> {
                    logEvent("Request failed, ${error.message}")
                    handleRemoteException(error)
                }
                is JSONException -> {
                    // A JSON error that already has a NetworkDetailException cause is reported
                    // with that cause. Otherwise a new one is built from this exception's message
                    // (empty if null), with the exception itself attached.
                    handleNetworkException(error.cause as? NetworkDetailException
                        ?: NetworkDetailException(
                            -100006110, error.message.orEmpty(), error, -1
                        )
                    )
                }
                is IOException -> {
                    val ex = error.cause
                    if (ex is NetworkDetailException) {
                        handleNetworkException(ex)
                        // Returning here keeps a wrapped network error from also being reported as
                        // a plain IO error.
                        return
                    }
                    handleIoException()
                }
                else -> {
                    logEvent(error.message)
                    receiver.wrong()
                }
            }
        }
        // toAudioMediaInfo can still yield null when the response lacks audioMediaInfo, and that
        // null is then sent as the success value.
        either.successOrNull()?.let {
            logEvent("Request success, $it")
            receiver.right(toAudioMediaInfo(it))
        }
    }

    /**
     * Passes the server's error code, message, alert text and prompt type to the receiver under
     * one shared key.
     */
    private fun handleRemoteException(ex: RemoteException) {
        val bundle = Bundle().apply {
            putInt("com.torsavio.ERROR", ex.errorCode)
            putString("com.torsavio.error_message", ex.serverErrorMessage)
            putString("com.torsavio.server_alert_message", ex.serverAlertMessage)
            putInt("com.torsavio.server_prompt_type", ex.getmPromptType())
        }
        logEvent("Remote exception", bundle)
        receiver.wrong("audio_media_info_exception_data" to bundle)
    }

    private fun handleNetworkException(ex: NetworkDetailException) {
        val bundle = Bundle().apply {
            putInt("com.torsavio.ERROR", ex.type)
            putString("com.torsavio.error_message", ex.expMessage)
            putInt("com.torsavio.error_status_code", ex.statusCode)
            putString("com.torsavio.error_exception_name", ex.expCause?.javaClass?.name)
        }
        logEvent("Network exception", bundle)
        receiver.wrong("audio_media_info_exception_data" to bundle)
    }

    /**
     * IO errors without a NetworkDetailException cause carry no details, only a flag marking a
     * network error.
     */
    private fun handleIoException() {
        val bundle = Bundle().apply {
            putBoolean("com.torsavio.ERROR_NETWORK", true)
        }
        logEvent("Io exception", bundle)
        receiver.wrong("audio_media_info_exception_data" to bundle)
    }

    /**
     * Blank strings become empty, and size and duration are parsed from text to Long. The flag
     * argument is true only when the response errno is 133, whatever the media fields hold.
     */
    private fun toAudioMediaInfo(response: GetAudioMediaInfoResponse): AudioMediaInfo? {
        val mediaInfo = response.audioMediaInfo ?: return null
        return AudioMediaInfo(
            mediaInfo.dlink.blankToEmpty(),
            mediaInfo.playModel,
            mediaInfo.resolution.blankToEmpty(),
            mediaInfo.formatName.blankToEmpty(),
            mediaInfo.serverCtime,
            mediaInfo.size.parseLongSafe(),
            mediaInfo.duration.parseLongSafe(),
            mediaInfo.md5.blankToEmpty(),
            response.errno == 133,
            mediaInfo.adTime, mediaInfo.ltime,
            mediaInfo.adToken.blankToEmpty(),
            mediaInfo.thirdToken.blankToEmpty()
        )
    }

    /**
     * Bundle entries are appended as " [key]value" and joined by ", ". For example, the IO case
     * logs the tag prefix followed by "Io exception; [com.torsavio.ERROR_NETWORK]true". A null
     * message appears as the text null, and a null bundle adds nothing after the semicolon.
     */
    private fun logEvent(message: String?, bundle: Bundle? = null) {
        XLogManager.instance.log("GetAudioMediaInfoJob\uff1a " + message + ";"
                + (bundle?.keySet()?.joinToString { " [$it]${bundle.get(it)}" } ?: ""))
    }
}
