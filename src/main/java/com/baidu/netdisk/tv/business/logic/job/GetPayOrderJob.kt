package com.baidu.netdisk.tv.business.logic.job

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.statistics.BaseReportJob
import com.baidu.netdisk.tv.business.logic.PayBusinessApi
import com.baidu.netdisk.tv.business.logic.response.Order
import com.torsavio.kotlin.extension.successOrNull
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong

class GetPayOrderJob(
    private val context: Context,
    private val evidence: Evidence,
    private val orderId: String,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("GetPayOrderJob") {

    override fun performExecute() {
        super.performExecute()
        // Read when the job runs, so a later account change sends wrong() without any query.
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // Only proceed when the evidence belongs to the logged-in account
        if (!uid.isNullOrEmpty() && !bduss.isNullOrEmpty() && evidence.uid.isNotEmpty() &&
            evidence.bduss.isNotEmpty() && uid == evidence.uid && bduss == evidence.bduss
        ) {
            // Queries the state of one order by orderId and hands the last result to
            // resultReceiver. After the base performExecute and the account match, a do-while loop
            // calls queryOrder back to back, with no wait between calls. The loop stops early once
            // a result has pay status 1 or 4. Whatever res holds when the loop ends is what gets
            // sent.
            var res: Order? = null
            // Counter for the loop. Trace: queries run at i 0, 1, 2 and 3, then ++i makes 4 and
            // the loop stops, so there are at most four calls.
            var i = 0
            // Query the order up to four times until its pay status is 1 or 4
            do {
                // The status is checked before each query, so a status 1 or 4 from one call stops
                // the loop on the next pass without querying again.
                if (1 == res?.payStatus || 4 == res?.payStatus) {
                    break
                }
                // Each pass overwrites res, so a failed last query leaves null and gives wrong()
                // even if an earlier query returned an order.
                res = PayBusinessApi(evidence).queryOrder(orderId).successOrNull()
            } while (++i <= 3)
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
