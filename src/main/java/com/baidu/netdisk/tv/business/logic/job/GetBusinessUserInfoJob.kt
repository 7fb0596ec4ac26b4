/*
 * Fetches the user info for the account held in evidence and hands it to resultReceiver. After the
 * base performExecute, the job checks that both account values and both evidence values are
 * non-empty and pairwise equal. Only then does it call PayBusinessApi.getUserInfo. The successful
 * result is sent as it is, with no conversion step, so the receiver gets the API's own result
 * type.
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

class GetBusinessUserInfoJob(
    private val context: Context,
    private val evidence: Evidence,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("GetBusinessUserInfoJob") {

    override fun performExecute() {
        super.performExecute()
        // Read when the job runs, so a logout after the job was built sends wrong().
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // Only proceed when the evidence belongs to the logged-in account
        if (!uid.isNullOrEmpty() && !bduss.isNullOrEmpty() && evidence.uid.isNotEmpty() &&
            evidence.bduss.isNotEmpty() && uid == evidence.uid && bduss == evidence.bduss
        ) {
            // A null here means no usable result, and it is reported through wrong() rather than
            // right().
            val res = PayBusinessApi(evidence).getUserInfo().successOrNull()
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
