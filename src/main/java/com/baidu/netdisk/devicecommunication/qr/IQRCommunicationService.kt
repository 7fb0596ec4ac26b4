package com.baidu.netdisk.devicecommunication.qr

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import com.baidu.netdisk.account.Evidence
import com.torsavio.kotlin.service.Result

/**
 * QR device communication: the client and the service both implement these calls.
 */
interface IQRCommunicationService {
    fun uploadQrData(evidence: Evidence, dataContent: String): LiveData<Result<String>>?

    fun generateQrCode(evidence: Evidence, qrContent: String, qrBitmapSizePx: Int): LiveData<Result<Bitmap>>?

    fun queryQrStatus(evidence: Evidence, identity: String): LiveData<Result<Int>>?
}
