/*
 * Fetches the business list for the account held in evidence and hands it to resultReceiver.
 * performExecute runs the base job's performExecute first, then compares the current account's uid
 * and bduss with those in evidence. On a match it calls PayBusinessApi.getBusinessList and
 * converts the outcome with toGetBusinessList. Each branch ends in exactly one right(...) or
 * wrong() call on the receiver.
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

class GetBusinessListJob(
    private val context: Context,
    private val evidence: Evidence,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("GetBusinessListJob") {

    override fun performExecute() {
        super.performExecute()
        // Read when the job runs, not when it is built, so an account change in between ends in
        // wrong().
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // Only proceed when the evidence belongs to the logged-in account
        if (!uid.isNullOrEmpty() && !bduss.isNullOrEmpty() && evidence.uid.isNotEmpty() &&
            evidence.bduss.isNotEmpty() && uid == evidence.uid && bduss == evidence.bduss
        ) {
            // A null from successOrNull() or from toGetBusinessList() both lead to wrong().
            val res = PayBusinessApi(evidence).getBusinessList().successOrNull()?.toGetBusinessList()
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
