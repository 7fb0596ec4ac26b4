package com.baidu.netdisk.businessplatform.service.privilege

import android.content.Context
import android.os.ResultReceiver

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.businessplatform.io.BusinessApi
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.serverWrong
import com.torsavio.kotlin.service.extension.wrong

/**
 * Loads the VIP center config for the evidence's account and reports the whole response through
 * the ResultReceiver. After the same account match check as the other jobs, it calls BusinessApi.
 * errno 0 is reported as a success and any other errno as a server error, while a failed request
 * is sent as wrong.
 */
class GetVipCenterConfigJob constructor(
    private val context: Context,
    private val evidence: Evidence,
    private val receiver: ResultReceiver
) : BaseReportJob("GetVipCenterConfigJob") {

    override fun performExecute() {
        super.performExecute()
        val currentUid = AccountUtils.getInstance().uid
        val currentBduss = AccountUtils.getInstance().bduss
        if (currentUid.isNullOrEmpty() || currentBduss.isNullOrEmpty()
            || evidence.uid.isEmpty() || evidence.bduss.isEmpty() || currentUid != evidence.uid || currentBduss != evidence.bduss
        ) {
            wrong(receiver)
            return
        }

        val either = BusinessApi(evidence).getVipCenterConfig()
        if (either is Either.Right) {
            val response = either.value
            if (response?.errno == 0) {
                right(receiver, response)
            } else {
                // A null response fails the errno 0 test and ends up here with code 0, while a
                // response with errno 5 is reported as 5.
                serverWrong(receiver, response?.errno ?: 0)
            }
        } else if (either is Either.Left) {
            wrong(receiver)
        }
    }
}
