/*
 * Process-wide holder for an optional token supplier. getToken invokes the supplier on every call
 * and returns an empty string when none is set.
 */
package com.baidu.netdisk.component.account

import com.torsavio.kotlin.extension.Tag

@Tag("LibAccountMgr")
object AccountMgr {
    private var logCallback: ((String) -> Unit)? = null
    private var tokenProvider: (() -> String)? = null
    fun setLogCallback(callback: ((String) -> Unit)?) {
        logCallback = callback
    }

    fun setTokenProvider(tokenProvider: (() -> String)?) {
        AccountMgr.tokenProvider = tokenProvider
    }

    fun getToken():String{
        return tokenProvider?.invoke() ?: ""
    }

}
