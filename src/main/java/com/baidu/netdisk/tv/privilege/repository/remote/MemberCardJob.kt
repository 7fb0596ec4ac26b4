/*
 * Runs as a background report job that fetches the member card for the given evidence and passes
 * the outcome to a ResultReceiver. It first checks the evidence against the account currently
 * signed in, then calls MemberCardApi and forwards either the card data or an error to the
 * receiver.
 */
package com.baidu.netdisk.tv.privilege.repository.remote

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.network.exception.dispatchResult
import com.baidu.netdisk.statistics.BaseReportJob
import com.baidu.netdisk.tv.privilege.repository.remote.api.MemberCardApi
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.service.extension.wrong

@Tag("GetMemberCardJob")
class MemberCardJob (
    private val context: Context,
    private val evidence: Evidence,
    private val receiver: ResultReceiver) : BaseReportJob("GetMemberCardJob") {

    /**
     * Runs the base step first; each branch below ends by handing its outcome to the receiver.
     */
    override fun performExecute() {
        super.performExecute()

        val localUid = AccountUtils.getInstance().uid
        val localBduss = AccountUtils.getInstance().bduss

        // The evidence must belong to the account that is currently logged in
        if (localUid.isNullOrEmpty() || localBduss.isNullOrEmpty() || evidence.uid.isEmpty() || evidence.bduss.isEmpty() || localUid != evidence.uid || localBduss != evidence.bduss) {
            receiver.wrong("common_error_key" to -103)
            return
        }

        when (val result = MemberCardApi(evidence).queryMemberCard()) {
            is Either.Right -> {
                dispatchResult(receiver, result)
            }
            is Either.Left -> {
                // The Left already carries an error pair, but it is not passed on here; the
                // receiver gets wrong() with no arguments.
                receiver.wrong()
            }
        }
    }
}
