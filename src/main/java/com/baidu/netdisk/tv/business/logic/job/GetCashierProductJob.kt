/*
 * Fetches cashier products for the account held in evidence, scoped by from, and hands them to
 * resultReceiver. After the base performExecute, the job checks that the live account's uid and
 * bduss match those in evidence. Only then does it call PayBusinessApi.getCashierProducts(from)
 * and convert the result with toData. A mismatch, an empty value or a null at any step ends in
 * wrong().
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

class GetCashierProductJob(
    private val context: Context,
    private val evidence: Evidence,
    private val from: String,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("GetCashierProductJob") {

    override fun performExecute() {
        super.performExecute()
        // Read when the job runs, so an account switched after the job was built no longer matches
        // evidence.
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // Only proceed when the evidence belongs to the logged-in account
        if (!uid.isNullOrEmpty() && !bduss.isNullOrEmpty() && evidence.uid.isNotEmpty() &&
            evidence.bduss.isNotEmpty() && uid == evidence.uid && bduss == evidence.bduss
        ) {
            // from is passed through unchanged, and a null from successOrNull() or toData() goes
            // to wrong().
            val res = PayBusinessApi(evidence).getCashierProducts(from).successOrNull()?.toData()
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
