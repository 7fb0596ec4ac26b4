/*
 * Requests payment info for one product and hands the converted result to resultReceiver. After
 * the base performExecute, the job checks that the live account matches the uid and bduss in
 * evidence. Only then does it call PayBusinessApi.purchaseProduct with the product, source and
 * optional fields. The response is converted by toPayInfoResult. Any mismatch or null result ends
 * in wrong().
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

class GetPayInfoJob(
    private val context: Context,
    private val evidence: Evidence,
    private val productName: String,
    private val productId: String,
    private val from: String,
    private val isFristChange: Int?,
    private val couponCode: String?,
    private val requestId: String?,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("GetPayInfoJob") {

    override fun performExecute() {
        super.performExecute()
        // Read when the job runs, so an account switched after the job was built gets wrong().
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // Only proceed when the evidence belongs to the logged-in account
        if (!uid.isNullOrEmpty() && !bduss.isNullOrEmpty() && evidence.uid.isNotEmpty() &&
            evidence.bduss.isNotEmpty() && uid == evidence.uid && bduss == evidence.bduss
        ) {
            // isFristChange, couponCode and requestId may be null and are passed on unchanged.
            // productId is used twice: once for the request and once for toPayInfoResult.
            val res = PayBusinessApi(evidence).purchaseProduct(
                productName, productId, from, isFristChange, couponCode, requestId
            ).successOrNull()?.toPayInfoResult(productId)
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
