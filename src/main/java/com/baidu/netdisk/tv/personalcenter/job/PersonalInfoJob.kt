/*
 * Fetches the storage quota, but only when the account singleton's uid and bduss are non-empty and
 * equal to those in the job's Evidence. On a mismatch it reports -103 under "common_error_key" and
 * makes no request. Otherwise QuotaApi's result goes to dispatchResult.
 */
package com.baidu.netdisk.tv.personalcenter.job

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.network.exception.dispatchResult
import com.baidu.netdisk.tv.personalcenter.protocol.QuotaApi
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.service.extension.wrong

@Tag("PersonalInfoJob")
class PersonalInfoJob(
    private val context: Context,
    private val evidence: Evidence,
    private val receiver: ResultReceiver,
) : BaseReportJob("PersonalInfoJob") {
    override fun performExecute() {
        super.performExecute()
        val evidenceInMemory = evidence
        val uidInMemory = AccountUtils.getInstance().uid
        val bdussInMemory = AccountUtils.getInstance().bduss
        // Any empty value or any difference between the in-memory account and the evidence fails
        // the job.
        if (uidInMemory.isNullOrEmpty() || bdussInMemory.isNullOrEmpty() || evidenceInMemory.uid.isEmpty()
            || evidenceInMemory.bduss.isEmpty() || uidInMemory != evidenceInMemory.uid || bdussInMemory != evidenceInMemory.bduss) {
            wrong(receiver, "common_error_key" to -103)
            return
        }
        "execute".d()
        // The uid comes from AccountUtils, which the check above has proven equal to evidence.uid.
        dispatchResult(receiver,
            QuotaApi(evidence).fetchQuota(context, AccountUtils.getInstance().uid)
        )
    }
}
