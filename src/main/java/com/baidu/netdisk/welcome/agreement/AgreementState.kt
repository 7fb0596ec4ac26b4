/*
 * Keeps the agreement decision. The shared-preferences flag is the source of truth, allowedState
 * mirrors it for observers, and initWhenAllowed can hold one init callback back until
 * acceptAgreement runs it.
 */
package com.baidu.netdisk.welcome.agreement

import androidx.lifecycle.MutableLiveData
import com.baidu.android.util.sp.SharedPrefsWrapper
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.BaseUtils

object AgreementState {

    /**
     * Channel matches are computed once, when the object is first used, from the app's channel
     * value.
     */
    private val primaryChannelMatch = getPrimaryChannels()
            .contains(BaseUtils.getValue(AppContextHolder.getApplicationContext(), "channel"))
    fun isPrimaryChannel() = primaryChannelMatch

    private val secondaryChannelMatch = getSecondaryChannels()
        .contains(BaseUtils.getValue(AppContextHolder.getApplicationContext(), "channel"))
    fun isSecondaryChannel() = secondaryChannelMatch

    /**
     * Seeded from preferences when the object is created; after that only acceptAgreement and
     * setAgreementDenied change it, and as LiveData.setValue calls they must run on the main
     * thread.
     */
    private val allowedState = MutableLiveData(isAgreementAllowed())
    fun getAllowedState() = allowedState

    private var pendingInitFunction: (() -> Unit)? = null

    @Synchronized
    fun initWhenAllowed(initFunction: () -> Unit) {
        val isLogin = try {
            AccountUtils.getInstance().isLogin
        } catch (e: Throwable) {
            false
        }
        // Deferred only for a logged-out user on a primary channel with no stored acceptance; a
        // second deferred call replaces the first, so only the latest one runs.
        if (!isLogin && primaryChannelMatch && !isAgreementAllowed()) {
            pendingInitFunction = initFunction
        } else {
            initFunction()
        }
    }

    fun acceptAgreement() {
        saveAgreementAllowed()
        pendingInitFunction?.invoke()
        pendingInitFunction = null
        allowedState.value = true
    }

    fun setAgreementDenied() {
        allowedState.value = false
    }

    fun isAgreementAllowed() = SharedPrefsWrapper().getBoolean("sp_key_agreement_allowed", false)

    private fun saveAgreementAllowed() {
        SharedPrefsWrapper().putBoolean("sp_key_agreement_allowed", true)
    }
}
