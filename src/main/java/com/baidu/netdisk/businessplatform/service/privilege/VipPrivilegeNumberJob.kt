/*
 * Fetches the account's SVIP privilege count and reports it through a ResultReceiver.
 * performExecute first checks that the signed-in uid and bduss match the supplied evidence. It
 * then calls BusinessApi with that evidence and maps the reply to right, serverWrong or wrong on
 * the receiver.
 */
package com.baidu.netdisk.businessplatform.service.privilege

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.businessplatform.io.BusinessApi
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.serverWrong
import com.torsavio.kotlin.service.extension.wrong

@Tag("GetVipPrivilegeNumberJob")
internal class VipPrivilegeNumberJob(private val context: Context,
                                     private val evidence: Evidence,
                                     private val receiver: ResultReceiver) : BaseReportJob("GetProxyGuideConfigJob") {
    override fun performExecute() {
        super.performExecute()
        val cr = evidence
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // 当前登录账号与 evidence 不一致时直接返回失败
        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty() || cr.uid.isEmpty() || cr.bduss.isEmpty() || uid != cr.uid || bduss != cr.bduss) {
            // Failure is also reported when the current uid or bduss, or the evidence's, is null
            // or empty, and no request is sent.
            receiver.wrong()
            return
        }
        // At this point evidence equals the current account's uid and bduss, so the request is
        // made for the signed-in user.
        val response = BusinessApi(evidence).getVipPrivilege()
        when (response) {
            is Either.Right -> {
                "result success:${response}".d()
                // errno 0 means success. num becomes null if data, identityRightInfos or the SVIP
                // array is missing, and is passed to right as it is.
                if (response.value?.errno == 0) {
                    val num = response.value?.data?.identityRightInfos?.getSVipArray()?.size
                    receiver.right(num)
                } else {
                    // A nonzero errno is forwarded, and a null value or errno is sent as -1.
                    receiver.serverWrong(response.value?.errno ?: -1)
                }
            }
            is Either.Left -> {
                // A Left result reports the same generic failure as the account check.
                receiver.wrong()
            }
            else -> {
                receiver.wrong()
            }
        }
    }

}
