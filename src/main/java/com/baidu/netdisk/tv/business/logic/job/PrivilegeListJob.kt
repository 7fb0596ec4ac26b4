/*
 * Fetches the member privilege list inside a report job and delivers it through a ResultReceiver.
 * The same account-match guard as the pay-result job gates the request. The receiver gets wrong
 * for a mismatch or a failed call, and right with the list otherwise.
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

/**
 * Job that fetches the member privilege list of the logged-in account.
 */
class PrivilegeListJob(
    private val context: Context,
    private val evidence: Evidence,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("PrivilegeListJob") {

    override fun performExecute() {
        super.performExecute()
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // Only proceed when the evidence belongs to the logged-in account
        if (!uid.isNullOrEmpty() && !bduss.isNullOrEmpty() && evidence.uid.isNotEmpty() &&
            evidence.bduss.isNotEmpty() && uid == evidence.uid && bduss == evidence.bduss
        ) {
            // A failed response makes the value null and skips the conversion entirely.
            val res = PayBusinessApi(evidence).getPrivilegeList().successOrNull()?.toGetPrivilegeList()
            if (res == null) {
                resultReceiver.wrong()
            } else {
                // The list is copied into a new ArrayList before delivery, so the receiver gets
                // its own list instance.
                resultReceiver.right(ArrayList(res))
            }
        } else {
            resultReceiver.wrong()
        }
    }
}
