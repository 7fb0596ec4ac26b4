/*
 * Fetches the member card for the account held in evidence and hands it to resultReceiver. After
 * the base performExecute, the job checks that the live account's uid and bduss are non-empty and
 * equal to those in evidence. Only then does it call PayBusinessApi.getMemberCard. The receiver is
 * given the response's data field, not the whole response.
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

class GetMemberCardJob(
    private val context: Context,
    private val evidence: Evidence,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("GetMemberCardJob") {

    override fun performExecute() {
        super.performExecute()
        // Read when the job runs, so a later account change makes the check fail.
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // Only proceed when the evidence belongs to the logged-in account
        if (!uid.isNullOrEmpty() && !bduss.isNullOrEmpty() && evidence.uid.isNotEmpty() &&
            evidence.bduss.isNotEmpty() && uid == evidence.uid && bduss == evidence.bduss
        ) {
            // A failed call and a successful response whose data is null both end in wrong().
            val res = PayBusinessApi(evidence).getMemberCard().successOrNull()?.data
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
