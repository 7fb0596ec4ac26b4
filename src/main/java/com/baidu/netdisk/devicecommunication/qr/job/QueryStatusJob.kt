/*
 * Background job that asks QRApi for the status of a QR identity, using the credentials in the
 * Evidence, and sends the Int back through the ResultReceiver; the controller keeps polling it
 * until it returns 1.
 */
package com.baidu.netdisk.devicecommunication.qr.job

import android.content.Context
import android.os.ResultReceiver
import android.text.TextUtils
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.devicecommunication.qr.api.QRApi
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong

class QueryStatusJob(
private val context: Context,
private val evidence: Evidence,
private val identity: String,
private val receiver: ResultReceiver
) : BaseReportJob("QueryStatusJob") {

    override fun performExecute() {
        super.performExecute()
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // This is the same account check as the other QR jobs: both sides must be non-empty and
        // equal, otherwise the job reports wrong().
        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty() || evidence.uid.isEmpty() || evidence.bduss.isEmpty() ||
            uid != evidence.uid || bduss != evidence.bduss) {
            receiver.wrong()
            return
        }
        if (TextUtils.isEmpty(identity)) {
            receiver.wrong()
            return
        }
        // A thrown exception and a null status both end in wrong(), so the receiver never gets a
        // null value.
        val result: Int?
        try {
            val api = QRApi(evidence.bduss, evidence.uid)
            result = api.queryQRStatus(identity)
        } catch (e: Exception) {
            receiver.wrong()
            return
        }

       if (result == null){
           receiver.wrong()
            return
       }
        receiver.right(result)
    }

}
