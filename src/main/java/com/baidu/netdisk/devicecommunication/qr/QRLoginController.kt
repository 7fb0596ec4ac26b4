/*
 * Runs a three-step QR login on QRCommunicationClient: start builds Evidence from the signed-in
 * account, uploadData exchanges the payload for an identity, requestQrCode turns that identity
 * into a bitmap for the qr callback, and queryStatus polls until the status is 1 or the limit is
 * reached. Each step starts from the previous step's observer, and all of them are bound to one
 * LifecycleOwner. cancel only sets a shared flag that every observer checks before acting, so a
 * request already sent still completes but its result is ignored.
 */
package com.baidu.netdisk.devicecommunication.qr

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.service.ServiceLocator
import com.torsavio.kotlin.service.Result
import java.net.URLEncoder

class QRLoginController {

    private val repository: QRCommunicationClient by lazy {
        QRCommunicationClient(AppContextHolder.getApplicationContext(),ServiceLocator.getJobExecutor())
    }

    private var isStarted = false
    private var cancelled = false
    private var pollCount = 0

    @Synchronized
    fun start(
        lifecycleOwner: LifecycleOwner,
        data: String,
        qr: (Bitmap) -> Unit,
        result: (Boolean) -> Unit
    ) {
        if (isStarted) {
            result(false)
            return
        }
        // isStarted is set before the account check, so after any start call, even one that fails
        // there, later calls report false.
        isStarted = true

        val accountUtils = AccountUtils.getInstance()
        val uid = accountUtils.uid
        val bduss = accountUtils.bduss

        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty()) {
            result(false)
            return
        }

        val eviden = Evidence(uid, bduss)

        uploadData(
            eviden, lifecycleOwner, data, qr, result
        )
    }

    @Synchronized
    fun cancel() {
        cancelled = true
    }

    // STEP 1: 上传数据
    private fun uploadData(
        evidence: Evidence,
        lifecycleOwner: LifecycleOwner,
        data: String,
        onQr: (Bitmap) -> Unit,
        onResult: (Boolean) -> Unit

    ) {
        repository.uploadQrData(evidence, data).observeResult(lifecycleOwner) { e ->
            if (cancelled) {
                return@observeResult
            }
            val identity = e.data
            if (e !is Result.Success || identity.isNullOrEmpty()) {
                onResult(false)
                return@observeResult
            }
            requestQrCode(evidence, lifecycleOwner, identity, onQr, onResult)
        }
    }

    // STEP 2: 获取二维码
    private fun requestQrCode(
        evidence: Evidence,
        lifecycleOwner: LifecycleOwner,
        identity: String,
        onQr: (Bitmap) -> Unit,
        onResult: (Boolean) -> Unit
    ) {
        val content = buildQrContent(identity)
        // 250 is the bitmap's width and height in pixels.
        repository.generateQrCode(evidence, content, 250).observeResult(lifecycleOwner) { result ->
            if (cancelled) {
                return@observeResult
            }
            val qrBitmap = result.data ?: run {
                onResult(false)
                return@observeResult
            }
            if (result !is Result.Success || qrBitmap == null) {
                onResult(false)
                return@observeResult
            }
            onQr(qrBitmap)
            queryStatus(evidence, lifecycleOwner, identity, onResult)
        }
    }

    // STEP 3: 轮询扫码状态
    private fun queryStatus(
        evidence: Evidence,
        lifecycleOwner: LifecycleOwner,
        identity: String,
        onResult: (Boolean) -> Unit
    ) {
        repository.queryQrStatus(evidence, identity).observeResult(lifecycleOwner) { result ->
            if (cancelled) {
                return@observeResult
            }
            // A missing status becomes -1, so only a Success carrying exactly 1 ends with true;
            // any other outcome counts as one more poll.
            val status = result.data ?: -1
            if (result is Result.Success && status == 1) {
                onResult(true)
                return@observeResult
            }
            // The old count is compared, so the 52nd unsuccessful response fails the flow, after
            // 51 re-polls 5000 ms apart, which is about 255 seconds plus request time.
            if (pollCount++ > 50) {
                onResult(false)
                return@observeResult
            }

            if (cancelled) return@observeResult
            // cancel() during the delay does not stop the posted re-poll; its request still runs,
            // and the observer's flag check drops the result.
            Handler(Looper.getMainLooper()).postDelayed({
                queryStatus(evidence, lifecycleOwner, identity, onResult)
            }, 5000) // 5秒间隔
        }
    }

    /**
     * The identity is URL-encoded as UTF-8 so spaces or '&' cannot break the query string; "a b"
     * becomes "a+b".
     */
    private fun buildQrContent(identity: String): String {
        return String.format(
            "netdisktv://qr_info?identity=%s",
            URLEncoder.encode(identity, "UTF-8")
        )
    }
}
