/*
 * Background job that uploads dataContent through QRApi and passes the returned identity to the
 * ResultReceiver; that identity is what the controller later encodes into the QR link and polls
 * for status.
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

class UploadDataJob(
    private val context: Context,
    private val evidence: Evidence,
    private val dataContent: String,
    private val receiver: ResultReceiver
) : BaseReportJob("UploadDataJob") {

    override fun performExecute() {
        super.performExecute()
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // Rejects the job when the Evidence no longer matches the signed-in uid and bduss, or when
        // either side is empty.
        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty() || evidence.uid.isEmpty() || evidence.bduss.isEmpty() ||
            uid != evidence.uid || bduss != evidence.bduss) {
            receiver.wrong()
            return
        }
        if (TextUtils.isEmpty(dataContent)) {
            receiver.wrong()
            return
        }
        val identity: String?
        try {
            val api = QRApi(evidence.bduss, evidence.uid)
            identity = api.uploadQRData(dataContent)
        } catch (e: Exception) {
            receiver.wrong()
            return
        }

        // An identity that is null or empty counts as failure, matching the controller, which also
        // treats an empty identity as a failed upload.
        if (TextUtils.isEmpty(identity)) {
            receiver.wrong()
            return
        }
        receiver.right(identity)
    }

}
