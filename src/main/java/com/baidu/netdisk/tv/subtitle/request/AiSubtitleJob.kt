/*
 * Runs one AI-subtitle API call as a background job and reports the outcome through a
 * ResultReceiver. performExecute checks that the signed-in account matches the Evidence the job
 * was built with. It then passes method, fsid, uk and from to AiSubtitleRequest and sends either
 * an AiSubtitleResult via right or a failure via wrong.
 */
package com.baidu.netdisk.tv.subtitle.request

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.statistics.BaseReportJob
import com.baidu.netdisk.tv.subtitle.model.AiSubtitleResult
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong

class AiSubtitleJob(
    private val context: Context,
    private val evidence: Evidence,
    private val method: String,
    private val fsid: String?,
    private val uk: String?,
    private val from: String?,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("RequestAiSubtitleJob") {

    override fun performExecute() {
        super.performExecute()
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // Failure is reported before any network call if any credential is empty or the current
        // account differs from the evidence.
        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty() ||
            evidence.uid.isEmpty() || evidence.bduss.isEmpty() ||
            uid != evidence.uid || bduss != evidence.bduss
        ) {
            wrong(resultReceiver)
            return
        }
        val response = try {
            val aiSubtitleRequest = AiSubtitleRequest(evidence)
            aiSubtitleRequest.requestAutoSubtitle(method, fsid, uk, from)
        } catch (exception: Exception) {
            e(exception.message)
            wrong(resultReceiver)
            return
        }
        if (response == null) {
            wrong(resultReceiver)
            return
        }

        val subtitleStatus = response.res?.subtitleStatus
        // Missing response fields fall back: method to the requested one, currentStatus to -1, and
        // residueCount and hasRecord to 0, so a response without res still carries errno.
        right(
            resultReceiver,
            AiSubtitleResult(
                response.errno,
                response.res?.method ?: method,
                subtitleStatus?.currentStatus ?: -1,
                subtitleStatus?.residueCount ?: 0,
                subtitleStatus?.hasRecord ?: 0
            )
        )
    }
}
