/*
 * Thin wrappers over the account service of the SapiAccountManager singleton for QR code login.
 * fetchQrCode asks for a code image, checkQrLoginStatus checks the scan using the channel id from
 * that result, and stopQrLoginStatusCheck ends the check. Results come back only through the given
 * callbacks.
 */
package com.baidu.netdisk.welcome.login.domain

import com.baidu.sapi2.SapiAccountManager
import com.baidu.sapi2.callback.QrLoginStatusCheckCallback
import com.baidu.sapi2.callback.SapiCallback
import com.baidu.sapi2.dto.GetQrCodeImageDTO
import com.baidu.sapi2.dto.QrLoginStstusCheckDTO
import com.baidu.sapi2.result.GetQrCodeImageResult

/**
 * Requests a fresh QR code image with a default DTO; the result, including any channel id, arrives
 * only through the callback.
 */
fun fetchQrCode(callback: SapiCallback<GetQrCodeImageResult>) {
    SapiAccountManager.getInstance().accountService.getQrCodeImage(
        callback,
        GetQrCodeImageDTO()
    )
}

fun checkQrLoginStatus(
    channelId: String,
    callback: QrLoginStatusCheckCallback
) {
    // The channel id must come from an earlier QR code result, or the status check has nothing to
    // poll.
    val qrCheckDTO = QrLoginStstusCheckDTO().apply {
        // The this qualifier is needed because inside apply the parameter channelId shadows the
        // DTO's property, so a bare name would not reach the DTO.
        this.channelId = channelId
    }
    SapiAccountManager.getInstance().accountService.qrLoginStatusCheck(
        callback,
        qrCheckDTO
    )
}

/**
 * Stops any running status check started by checkQrLoginStatus.
 */
fun stopQrLoginStatusCheck() {
    SapiAccountManager.getInstance().accountService.stopQrLoginStatusCheck()
}
