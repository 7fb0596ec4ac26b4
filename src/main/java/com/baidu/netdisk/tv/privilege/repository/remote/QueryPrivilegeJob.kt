/*
 * Runs as a background report job that queries privileges for the given evidence and source type
 * and passes the outcome to a ResultReceiver. It logs its start and rejects evidence that does not
 * match the signed-in account with code -103. Otherwise it calls PrivilegeApi and forwards either
 * the privilege data or an error.
 */
package com.baidu.netdisk.tv.privilege.repository.remote

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.kernel.KernelLog
import com.baidu.netdisk.network.exception.dispatchResult
import com.baidu.netdisk.statistics.BaseReportJob
import com.baidu.netdisk.tv.privilege.repository.remote.api.PrivilegeApi
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.service.extension.wrong

@Tag("QueryPrivilegeIJob")
class QueryPrivilegeJob(
    private val context: Context,
    private val evidence: Evidence,
    private val sourceType: String,
    private val receiver: ResultReceiver) : BaseReportJob("QueryPrivilegeIJob") {

    override fun performExecute() {
        super.performExecute()

        // The start is logged twice: once under this class's tag and once under the
        // "SevenDaysPrivilege" kernel log tag.
        d("start QueryPrivilegeIJob")
        KernelLog.d("SevenDaysPrivilege", "---start QueryPrivilegeIJob---")

        val localUid = AccountUtils.getInstance().uid
        val localBduss = AccountUtils.getInstance().bduss

        // The evidence must belong to the account that is currently logged in
        if (localUid.isNullOrEmpty() || localBduss.isNullOrEmpty() || evidence.uid.isEmpty() || evidence.bduss.isEmpty() || localUid != evidence.uid || localBduss != evidence.bduss) {
            receiver.wrong("common_error_key" to -103)
            return
        }

        // A new PrivilegeApi is built on each run, so its tokens come from this job's evidence;
        // sourceType is sent as the request's sourcetype parameter.
        when (val result = PrivilegeApi(evidence).queryPrivilege(sourceType)) {
            is Either.Right -> {
                dispatchResult(receiver, result)
            }
            is Either.Left -> {
                receiver.wrong()
            }
        }
    }
}
