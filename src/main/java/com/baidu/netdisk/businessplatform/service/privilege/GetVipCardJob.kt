/*
 * Reports the account's VIP card as an Int through the ResultReceiver: 2 when the SVIP status is
 * 3, otherwise 1 when the VIP status is 3. It checks that the evidence matches the logged-in
 * account before calling VipCardApi. It sends wrong on a mismatch or a failed request.
 */
package com.baidu.netdisk.businessplatform.service.privilege

import android.content.Context
import android.os.ResultReceiver

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.businessplatform.io.VipCardApi
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.fp.Either
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong

/**
 * 获取个人svip/vip 信息，svip 优先级大于 vip
 */
@Tag("GetVipCardJob")
class GetVipCardJob constructor(
    private val context: Context,
    private val evidence: Evidence,
    private val receiver: ResultReceiver
) : BaseReportJob("GetVipCardJob") {

    override fun performExecute() {
        super.performExecute()
        val currentUid = AccountUtils.getInstance().uid
        val currentBduss = AccountUtils.getInstance().bduss
        // This is the same guard as in the other jobs: an empty or differing uid or bduss ends the
        // job before any request is made.
        if (currentUid.isNullOrEmpty() || currentBduss.isNullOrEmpty()
            || evidence.uid.isEmpty() || evidence.bduss.isEmpty() || currentUid != evidence.uid || currentBduss != evidence.bduss
        ) {
            wrong(receiver)
            return
        }

        val either = VipCardApi(evidence).getVipCard()
        if (either is Either.Right) {
            // SVIP is tested first, so an account with both statuses at 3 gets 2.
            val response = either.value
            // 判断用户是否为SVIP
            if (response?.svipInfo?.status == 3) {
                // SVIP
                right(receiver, 2)
            } else if (response?.vipInfo?.status == 3) {
                // VIP
                right(receiver, 1)
            }
        } else if (either is Either.Left) {
            wrong(receiver)
        }
    }
}
