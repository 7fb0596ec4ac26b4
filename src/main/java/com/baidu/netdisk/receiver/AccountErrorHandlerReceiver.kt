/*
 * Base receiver for requests that use the account's credentials. Success does nothing. A failure
 * returns true when it is an account ban or its errno falls in ErrorCodeRange's account range.
 */
package com.baidu.netdisk.receiver

import android.os.Bundle
import android.os.Handler
import com.baidu.netdisk.account.constant.ErrorCodeRange
import com.baidu.netdisk.util.receiver.BaseResultReceiver
import com.baidu.netdisk.util.receiver.ErrorType

/**
 * Result receiver for requests made with the account's credentials: a failure that is an account
 * error (a ban, or an errno in the account range) counts as handled here; subclasses handle the
 * other failures and call super for what they leave.
 */
open class AccountErrorHandlerReceiver<T>(reference: T, handler: Handler) :
    BaseResultReceiver<T>(reference, handler, null) {

    override fun onSuccess(reference: T, resultData: Bundle?) {
    }

    /**
     * Every other errno and error type returns false, leaving those failures to subclasses.
     */
    override fun onFailed(reference: T, errType: ErrorType, errno: Int, resultData: Bundle): Boolean {
        return errType == ErrorType.ACCOUNT_BAN_ERROR || ErrorCodeRange.isAccountErrorCode(errno)
    }
}
