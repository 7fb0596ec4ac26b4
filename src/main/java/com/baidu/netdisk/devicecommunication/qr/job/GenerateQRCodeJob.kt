/*
 * Background job that turns qrContent into a QR bitmap of qrBitmapSizePx pixels and hands it to
 * the ResultReceiver with right(). It reports wrong() when the account check fails, when the
 * content is empty, or when QRCodeGenerator returns null.
 */
package com.baidu.netdisk.devicecommunication.qr.job

import android.content.Context
import android.os.ResultReceiver
import android.text.TextUtils
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.devicecommunication.qr.QRCodeGenerator
import com.baidu.netdisk.statistics.BaseReportJob
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong

class GenerateQRCodeJob(
    private val context: Context,
    private val evidence: Evidence,
    private val qrContent: String,
    private val qrBitmapSizePx: Int,
    private val receiver: ResultReceiver
) : BaseReportJob("GenerateQRCodeJob") {

    override fun performExecute() {
        super.performExecute()
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // The Evidence must match the currently signed-in uid and bduss exactly, and none of them
        // may be empty, so a request made under one account is refused once the account has
        // changed.
        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty() || evidence.uid.isEmpty() || evidence.bduss.isEmpty() || uid != evidence.uid || bduss != evidence.bduss) {
            receiver.wrong()
            return
        }
        if (TextUtils.isEmpty(qrContent)) {
            receiver.wrong()
            return
        }
        val generator = QRCodeGenerator()
        val e = generator.createQrBitmap(qrContent, qrBitmapSizePx)
        if (e == null) {
            receiver.wrong()
            return
        }
        receiver.right(e)
    }

}
