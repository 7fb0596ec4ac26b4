/*
 * Thin wrappers over the SAPI account service: one requests an SMS dynamic password for a number,
 * the other logs in with that number and the received code. Results arrive only through the given
 * callbacks.
 */
package com.baidu.netdisk.welcome.login.domain

import com.baidu.sapi2.SapiAccountManager
import com.baidu.sapi2.callback.DynamicPwdLoginCallback
import com.baidu.sapi2.callback.GetDynamicPwdCallback

fun requestDynamicPwd(
    phoneNumber: String,
    callback: GetDynamicPwdCallback
) {
    SapiAccountManager.getInstance().accountService.getDynamicPwd(
        callback,
        phoneNumber,
        null
    )
}

fun loginWithDynamicPwd(
    phoneNumber: String,
    smsVerifyCode: String,
    callback: DynamicPwdLoginCallback
) {
    SapiAccountManager.getInstance().accountService.dynamicPwdLogin(
        callback,
        phoneNumber,
        smsVerifyCode
    )
}
