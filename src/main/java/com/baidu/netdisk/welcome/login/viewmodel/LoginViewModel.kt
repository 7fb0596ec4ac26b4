/*
 * Runs the TV login screen's two sign-in paths, QR-code scanning and SMS verification code, and
 * exposes their progress as LiveData for the views. QR login fetches an image and channel id, then
 * polls that channel and maps each callback to a status string. SMS login counts down from 60,
 * requests a code, and drives smsLoginState between entry states; the keypad methods edit
 * whichever field that state makes active. Both paths reach onLoginSuccess, whose
 * ReportUserResultReceiver either sets loginSuccess or falls back to a fresh QR code.
 */
package com.baidu.netdisk.welcome.login.viewmodel

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.provider.LoginRegister
import com.baidu.netdisk.account.service.AccountServiceLauncher
import com.baidu.netdisk.base.AppInitializer
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.receiver.AccountErrorHandlerReceiver
import com.baidu.netdisk.statistics.activation.ActivationReporter
import com.baidu.netdisk.ubc.TvUbcLoginTracker
import com.baidu.netdisk.ubc.TvUbcLoginType
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.util.receiver.ErrorType
import com.baidu.netdisk.welcome.R
import com.baidu.netdisk.welcome.agreement.AgreementState
import com.baidu.netdisk.welcome.login.LoginReportUtils
import com.baidu.netdisk.welcome.login.domain.SmsFrequencyChecker
import com.baidu.netdisk.welcome.login.domain.checkQrLoginStatus
import com.baidu.netdisk.welcome.login.domain.fetchQrCode
import com.baidu.netdisk.welcome.login.domain.loginWithDynamicPwd
import com.baidu.netdisk.welcome.login.domain.requestDynamicPwd
import com.baidu.netdisk.welcome.login.domain.stopQrLoginStatusCheck
import com.baidu.netdisk.welcome.login.view.states.SmsCodeEntryState
import com.baidu.netdisk.welcome.login.view.states.SmsCodeLengthState
import com.baidu.netdisk.welcome.login.view.states.SmsInitialState
import com.baidu.netdisk.welcome.login.view.states.SmsLoginStateHolder
import com.baidu.netdisk.welcome.login.view.states.SmsPasswordInputState
import com.baidu.sapi2.callback.DynamicPwdLoginCallback
import com.baidu.sapi2.callback.GetDynamicPwdCallback
import com.baidu.sapi2.callback.QrLoginStatusCheckCallback
import com.baidu.sapi2.callback.SapiCallback
import com.baidu.sapi2.result.DynamicPwdLoginResult
import com.baidu.sapi2.result.GetDynamicPwdResult
import com.baidu.sapi2.result.GetQrCodeImageResult
import com.baidu.sapi2.result.QrLoginStatusCheckResult
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.w
import java.util.Timer
import java.util.TimerTask

/**
 * Callbacks and the timer task write shared LiveData fields; timer ticks use postValue because
 * they run off the main thread.
 */
@Tag("LoginViewModel")
class LoginViewModel : ViewModel() {

    /**
     * Written only by ReportUserResultReceiver from the activation report's result bundle.
     */
    var sessionKey   : String?  = null
    var errorCode    : Int?     = null
    var channelId    : String?  = null
    /**
     * Holds the running countdown so a new SMS request or destroy can cancel it.
     */
    private var timer : Timer?  = null

    /**
     * Only set when a fetch returned both a channel id and a non-blank image URL.
     */
    val qrCodeImageUrl    = MutableLiveData<String>()
    /**
     * Carries string codes such as "login_success" or "user_cancel_login"; the views must match
     * these exact strings.
     */
    val loginStatus       = MutableLiveData<String>()
    val loginSuccess      = MutableLiveData(false)

    val phoneNumber       = MutableLiveData("")
    val smsCode           = MutableLiveData("")
    /**
     * The holder gets this view model, and its current state decides which field the keypad edits.
     */
    val smsLoginState     = SmsLoginStateHolder(this)
    /**
     * Depends only on the phone number's length, whichever field was edited.
     */
    val submitEnabled     = MutableLiveData(false)
    val countdown         = MutableLiveData(0)
    /**
     * Defaults to 6 until a code request returns a length; also caps code input.
     */
    var smsCodeLength     = 6
    val smsMessage        = MutableLiveData("")
    /**
     * Read once when the view model is created, so later agreement changes are not reflected here.
     */
    val agreementAccepted = MutableLiveData(AgreementState.isAgreementAllowed())
    val errorMessage      = MutableLiveData<String?>("")
    val loading           = MutableLiveData(false)
    private val phoneValidator = SmsFrequencyChecker()
    /**
     * Lazy, so every QR report from this view model carries the same value.
     */
    val ubcLoginQrfcId by lazy { LoginReportUtils.getTimestamp() }

    /**
     * Returns a new LiveData per call that turns true once the request ends, on success or
     * failure, so callers can wait for completion without parsing the result.
     */
    fun requestQrCode(): LiveData<Boolean> {
        val requestFinished = MutableLiveData(false)
        fetchQrCode(object: SapiCallback<GetQrCodeImageResult> {
            override fun onSuccess(result: GetQrCodeImageResult?) { handleSuccess(result) }
            override fun onStart()   { }
            override fun onFinish()  { }
            override fun onFailure(result: GetQrCodeImageResult?) { handleFailure(result) }

            private fun handleSuccess(result: GetQrCodeImageResult?) {
                val newChannelId = result?.channelId
                // Both a channel id and a non-blank URL are needed; otherwise the fetch counts as
                // failed even though the callback was onSuccess.
                if (newChannelId != null && !result?.imageUrl.isNullOrBlank()) {
                    channelId            = newChannelId
                    qrCodeImageUrl.value = result?.imageUrl
                    LoginReportUtils.reportUbcQrCodeImageResult(ubcLoginQrfcId, "pass_success")
                    requestFinished.value = true
                    return
                }

                loginStatus.value = "get_image_url_fail"
                // Tags record which part was missing: with a null channel id and a blank URL the
                // report reads "pass_success_null_is_channelId_null;is_imageUrl_null;".
                val channelIdTag = if (result?.channelId == null)             "is_channelId_null;" else ""
                val imageUrlTag = if (result?.imageUrl.isNullOrBlank()) "is_imageUrl_null;"  else ""
                LoginReportUtils.reportUbcQrCodeImageResult(ubcLoginQrfcId,"pass_success_null_$channelIdTag$imageUrlTag")
                requestFinished.value = true
            }

            // Both failure paths report through the same reporter, with the result code and
            // message folded into the label.
            private fun handleFailure(result: GetQrCodeImageResult?) {
                loginStatus.value = "get_image_url_fail"
                requestFinished.value = true
                val s = "pass_fail_code_${result?.resultCode}_msg_${result?.resultMsg}"
                LoginReportUtils.reportUbcQrCodeImageResult(ubcLoginQrfcId, s)
            }
        })

        return requestFinished
    }

    /**
     * A failed status check is reported as a user cancel, not a separate error state.
     */
    fun checkQrLoginStatus(channelId: String) {
        checkQrLoginStatus(channelId, object: QrLoginStatusCheckCallback {
            override fun onSuccess(result: QrLoginStatusCheckResult?) { handleSuccess(result) }
            override fun onStart()   { }
            override fun onFinish()  { }
            override fun onFailure(result: QrLoginStatusCheckResult?) { handleCancel(result) }
            // Fires after the phone scans but before confirmation, giving the view an intermediate
            // status.
            override fun onScanQrCodeDone(result: QrLoginStatusCheckResult?) {
                loginStatus.value = "phone_scan_or_done"
            }

            private fun handleSuccess(result: QrLoginStatusCheckResult?) {
                TvUbcLoginTracker.setPendingLoginType(TvUbcLoginType.QR_CODE_SCAN)
                loginStatus.value = "login_success"
            }

            // The result is ignored; every failure maps to the same status.
            private fun handleCancel(result: QrLoginStatusCheckResult?) {
                loginStatus.value = "user_cancel_login"
            }
        })
    }

    fun cancelQrLogin() {
        stopQrLoginStatusCheck()
    }

    /**
     * Starts a 60-second countdown before the request, so the countdown runs even if the request
     * then fails.
     */
    fun requestSmsCode(phoneNumber: String) {
        "Calling request sms verify code: $phoneNumber".d()
        clearCountdownStart()
        requestDynamicPwd(phoneNumber, object: GetDynamicPwdCallback {
            // The password-input state makes getActiveInputField return null, so keypad presses
            // are ignored while the request is in flight.
            override fun onStart() {
                "Start request sms verify code".d()
                errorMessage.value     = null
                smsLoginState.setCurrentState(SmsPasswordInputState())
                smsLoginState.applyState()
            }

            override fun onSuccess(result: GetDynamicPwdResult?) {
                "Sms verify code request successful, length: ${result?.smsCodeLength}".d()
                // Falls back to 6 when no length comes back, and this value then caps code input
                // and picks the next state.
                smsCodeLength = result?.smsCodeLength ?: 6
                errorMessage.value = null
                smsLoginState.setCurrentState(SmsCodeLengthState(smsCodeLength))
                smsLoginState.applyState()
                UBCStatistics.record(
                    "3778",
                    "home",
                    "display",
                    "login",
                    "sms_suc",
                    ""
                )
            }

            override fun onFinish() { }

            override fun onFailure(result: GetDynamicPwdResult?) {
                "Sms verify code request failed".w()
                // The value is cleared at once, while the failure message is posted and delivered
                // on a later main-loop pass, after the state change.
                errorMessage.value = null
                smsLoginState.setCurrentState(SmsInitialState())
                smsLoginState.applyState()
                errorMessage.postValue(result?.resultMsg)
                UBCStatistics.record(
                    "3778",
                    "home",
                    "display",
                    "login",
                    "sms_fail",
                    ""
                )
            }

            // A captcha demand is handled like a failure, returning to phone input with a fixed
            // message instead of the server's.
            override fun onCaptchaRequired(result: GetDynamicPwdResult?) {
                "Sms verify code captcha required".w()
                errorMessage.value = null
                smsLoginState.setCurrentState(SmsInitialState())
                smsLoginState.applyState()
                errorMessage.postValue(AppContextHolder.applicationContext.getString(R.string.sms_unsafe_message))
            }
        })
    }

    /**
     * Checks the request frequency first; if refused, the code field is cleared and the screen
     * stays on code entry without any network call.
     */
    fun loginBySmsCode(phoneNumber: String, smsVerifyCode: String)  {
        if (!phoneValidator.isSmsAllowed(phoneNumber)) {
            smsCode.value = ""
            smsLoginState.setCurrentState(SmsCodeLengthState(smsCodeLength))
            smsLoginState.applyState()
            errorMessage.postValue(AppContextHolder.applicationContext.getString(R.string.sms_code_check_frequency_error))
            return
        }
        "Calling login by verify code".d()
        // On start the state switches to code entry, which also makes keypad input inactive until
        // the result arrives.
        loginWithDynamicPwd(phoneNumber, smsVerifyCode, object: DynamicPwdLoginCallback {
            override fun onStart() {
                "Start login by verify code".d()
                errorMessage.value     = null
                smsLoginState.setCurrentState(SmsCodeEntryState())
                smsLoginState.applyState()
            }

            override fun onSuccess(result: DynamicPwdLoginResult?) { handleLoginSuccess() }
            override fun onFinish() { }
            override fun onFailure(result: DynamicPwdLoginResult?) { handleLoginFailure(result) }

            // Records the login type before onLoginSuccess so later tracking sees phone-number
            // login.
            private fun handleLoginSuccess() {
                "Login by verify code request successful".d()
                TvUbcLoginTracker.setPendingLoginType(TvUbcLoginType.PHONE_NUMBER)
                onLoginSuccess()
                UBCStatistics.record(
                    "3778",
                    "home",
                    "clk",
                    "login",
                    "number_login",
                    ""
                )
            }

            // Clears the typed code and returns to code entry so the user can retry with the same
            // number.
            private fun handleLoginFailure(result: DynamicPwdLoginResult?) {
                "Sms verify code login failed".w()
                smsCode.value                         = ""
                errorMessage.value                    = null
                smsLoginState.setCurrentState(SmsCodeLengthState(smsCodeLength))
                smsLoginState.applyState()
                errorMessage.postValue(result?.resultMsg)
            }
        })
    }

    /**
     * Clears the stored auth and requests fresh account info, re-runs app initialization, then
     * reports activation; the receiver decides between success and a new QR code.
     */
    fun onLoginSuccess() {
        errorMessage.postValue(null)
        clearAccount()
        AppInitializer().init(BaseApplication.getInstance())
        // The receiver gets a main-looper handler so its LiveData updates can use setValue.
        ActivationReporter.report(
            "ANDROID_ACTIVE_FRONTDESK",
            false,
            ReportUserResultReceiver(this, Handler(Looper.getMainLooper()))
        )
    }

    /**
     * Ignored when the current state has no active field or the field is at its cap: 20 digits for
     * the phone number, smsCodeLength for the code.
     */
    fun appendDigit(number: String) {
        val inputField = getActiveInputField() ?: return
        val value = inputField.value
        val maxLength = getActiveMaxLength()

        if (maxLength != null) {
            if ((value?.length ?: 0) >= maxLength) {
                return
            }
        }

        inputField.value = if (value != null) value + number else number
        // Only the phone number is checked, so typing code digits leaves the submit state
        // unchanged as long as the number stays the same.
        updateSubmitEnabled(phoneNumber.value)
    }

    /**
     * Does nothing on an empty field; otherwise removes the last character.
     */
    fun deleteDigit() {
        val inputField = getActiveInputField() ?: return
        val value = inputField.value

        if (TextUtils.isEmpty(value)) {
            return
        }

        inputField.value = value?.dropLast(1)
        updateSubmitEnabled(phoneNumber.value)
    }

    fun clearInput() {
        val inputField = getActiveInputField() ?: return
        inputField.value = ""
        updateSubmitEnabled(phoneNumber.value)
    }

    /**
     * Clears the number whatever the current state, unlike clearInput, which clears only the
     * active field.
     */
    fun resetPhoneNumber() {
        phoneNumber.value = ""
        updateSubmitEnabled(phoneNumber.value)
    }

    /**
     * Enabled only for lengths 3 through 20: "138" enables it, "13" or null disables it.
     */
    private fun updateSubmitEnabled(s: String?) {
        if (s == null) {
            submitEnabled.value = false
        } else if ((s.length < 3) || (s.length > 20)) {
            submitEnabled.value = false
        } else {
            submitEnabled.value = true
        }
    }

    /**
     * Only the initial state edits the phone number and only the code-length state edits the code;
     * every other state blocks keypad input.
     */
    private fun getActiveInputField(): MutableLiveData<String>? {
        val state = smsLoginState.getCurrentState()
        return if (state is SmsInitialState) {
            phoneNumber
        } else if (state is SmsCodeLengthState) {
            smsCode
        } else {
            null
        }
    }

    /**
     * Must match getActiveInputField case by case so the cap applies to the field being edited.
     */
    private fun getActiveMaxLength(): Int? {
        val state = smsLoginState.getCurrentState()
        return if (state is SmsInitialState) {
            20
        } else if (state is SmsCodeLengthState) {
            smsCodeLength
        } else {
            null
        }
    }

    /**
     * Saving a null auth bean drops the stored login before the account info request.
     */
    private fun clearAccount() {
        LoginRegister().saveAuthBean(null)
        AccountServiceLauncher.requestSelfInfo(BaseApplication.getInstance(), null, true)
    }

    /**
     * Cancels any earlier timer first so two tasks never decrement the same counter.
     */
    private fun clearCountdownStart() {
        countdown.value = 60
        timer?.cancel()

        // Zero initial delay makes the first tick run at once: 60 is set, the first tick posts 59,
        // and so on each second.
        timer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    val currentCountdown = countdown.value ?: 0
                    // When the value reaches 1, the tick posts 0 and cancels the timer, so the
                    // display ends at 0 rather than going negative.
                    if (currentCountdown > 1) {
                        countdown.postValue(currentCountdown - 1)
                    } else {
                        countdown.postValue(0)
                        this@LoginViewModel.timer?.cancel()
                    }
                }
            }, 0, 1000)
        }
    }

    /**
     * Cancels the countdown if one was started; does nothing otherwise.
     */
    fun destroy() {
        val timer1 = timer ?: return
        timer1.cancel()
    }

    /**
     * Handles the activation report's result for the view model it was created with.
     */
    class ReportUserResultReceiver(
        viewModel: LoginViewModel,
        handler: Handler)
    :   AccountErrorHandlerReceiver<LoginViewModel>(viewModel, handler)
    {
        /**
         * A missing bundle leaves state unchanged after the base handling.
         */
        override fun onSuccess(reference: LoginViewModel, resultData: Bundle?) {
            super.onSuccess(reference, resultData)
            resultData ?: return

            reference.sessionKey = resultData.getString("com.baidu.netdisk.ACTION_GET_SK_SUCCESS")
            // A found session key marks login as done; without one the screen goes back to QR
            // login with a new code.
            val sessionKeyFound = if (reference.sessionKey != null) 1 else 0

            if (sessionKeyFound == 1) reference.loginSuccess.postValue(true)
            else if (sessionKeyFound == 0) reference.requestQrCode()
        }

        override fun onFailed(
            reference: LoginViewModel,
            errType: ErrorType,
            errno: Int,
            resultData: Bundle
        ): Boolean {
            // On failure a new QR code is requested and SMS entry is reset to phone input; the
            // base class decides the return value.
            reference.requestQrCode()
            reference.smsCode.value = ""
            reference.errorMessage.value = null
            reference.smsLoginState.setCurrentState(SmsInitialState())
            reference.smsLoginState.applyState()
            return super.onFailed(reference, errType, errno, resultData)
        }
    }
}
