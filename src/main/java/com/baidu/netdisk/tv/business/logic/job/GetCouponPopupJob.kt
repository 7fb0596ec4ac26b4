/*
 * Decides whether a coupon popup should be shown and, if so, sends its info to resultReceiver.
 * After the base performExecute and the account match, the job makes two calls in order.
 * getCouponPopup(from) only acts as a gate. getTvCouponInfo supplies the data that is actually
 * sent. The receiver gets right(...) only when both calls yield a result and that result has show
 * equal to 1.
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

class GetCouponPopupJob(
    private val context: Context,
    private val evidence: Evidence,
    private val from: String,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("GetCouponPopupJob") {

    override fun performExecute() {
        super.performExecute()
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // Only proceed when the evidence belongs to the logged-in account
        if (!uid.isNullOrEmpty() && !bduss.isNullOrEmpty() && evidence.uid.isNotEmpty() &&
            evidence.bduss.isNotEmpty() && uid == evidence.uid && bduss == evidence.bduss
        ) {
            // One api instance serves both calls below.
            val api = PayBusinessApi(evidence)
            // The popup result is kept only when its errorCode is 0; any other code makes res
            // null, and the second call is skipped.
            val res = api.getCouponPopup(from).successOrNull()?.takeIf { it.errorCode == 0
            }?.let {
                // The popup response itself is discarded here: the value sent is built only from
                // the coupon info.
                api.getTvCouponInfo().successOrNull()?.toCouponPopupInfo()
            }

            // Example: errorCode 0 and coupon info with show 0 still gives wrong(); only show 1
            // reaches right().
            if (res != null && res.show == 1) {
                resultReceiver.right(res)
            } else {
                resultReceiver.wrong()
            }

        } else {
            resultReceiver.wrong()
        }
    }

}
