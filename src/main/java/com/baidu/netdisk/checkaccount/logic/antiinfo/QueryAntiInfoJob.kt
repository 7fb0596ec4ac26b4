/*
 * Checks the account in evidence against the account now signed in and runs one anti-check query
 * for it, answering on the result receiver. performExecute first runs the base job's own step,
 * then compares uid and bduss, and sends AntiCheckRequest synchronously only when both match. It
 * maps the outcome to right with a Boolean or to wrong.
 */
package com.baidu.netdisk.checkaccount.logic.antiinfo

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.checkaccount.logic.AntiCheckRequest
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong

@Tag("QueryAntiInfoJob")
internal class QueryAntiInfoJob(
        private val context: Context,
        private val evidence: Evidence,
        private val resultReceiver: ResultReceiver)
    : BaseReportJob("QueryAntiInfoJob"){

    override fun performExecute() {
        super.performExecute()

        val currentUid = AccountUtils.getInstance().uid
        val currentBduss = AccountUtils.getInstance().bduss
        // Any null or empty value on either side, or any mismatch, ends the job with wrong before
        // a request is sent; for example, evidence whose bduss differs from the current one.
        if(currentUid.isNullOrEmpty()
                || currentBduss.isNullOrEmpty()
                || evidence.uid.isEmpty()
                || evidence.bduss.isEmpty()
                || currentUid != evidence.uid
                || currentBduss != evidence.bduss){
                wrong(resultReceiver)
            return
        }

        val request = AntiCheckRequest(evidence)
        val result = request.execute()
        when(result){
            is Either.Right ->{
                val data = result.value
                val antiInfo =  data?.data
                // A Right with no data body answers false, not failure; only logout equal to 1
                // answers true.
                if (antiInfo == null){
                    right(resultReceiver, false)
                } else if(antiInfo.logout == 1){
                    right(resultReceiver, true )
                } else {
                    right(resultReceiver, false )
                }
            }

            is Either.Left -> wrong(resultReceiver)
        }


    }
}
