/*
 * Fetches the payment QR for shortUrl and hands it to resultReceiver. After the base
 * performExecute, the job checks that the live account's uid and bduss are non-empty and equal to
 * those in evidence. Only then does it call PayBusinessApi.getPayQr. The result is sent
 * unconverted. A mismatch, an empty value or a null result ends in wrong().
 */
package com.baidu.netdisk.tv.business.logic.job

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.statistics.BaseReportJob
import com.baidu.netdisk.tv.business.logic.PayBusinessApi
import com.torsavio.kotlin.extension.successOrNull
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong

class GetPayQrJob(
    private val context: Context,
    private val evidence: Evidence,
    private val shortUrl: String,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("GetPayQrJob") {

    override fun performExecute() {
        super.performExecute()
        // Read when the job runs, so a logout after the job was built makes the match fail.
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // Only proceed when the evidence belongs to the logged-in account
        if (!uid.isNullOrEmpty() && !bduss.isNullOrEmpty() && evidence.uid.isNotEmpty() &&
            evidence.bduss.isNotEmpty() && uid == evidence.uid && bduss == evidence.bduss
        ) {
            // shortUrl is passed as given, and a null from successOrNull() is sent as wrong().
            val res = PayBusinessApi(evidence).getPayQr(shortUrl).successOrNull()
            if (res == null) {
                resultReceiver.wrong()
            } else {
                resultReceiver.right(res)
            }
        } else {
            resultReceiver.wrong()
        }
    }

}
