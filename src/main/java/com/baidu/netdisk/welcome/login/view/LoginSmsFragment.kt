/*
 * Runs the SMS-code login screen of a TV login flow, driven by an on-screen keypad and the
 * activity-scoped LoginViewModel. Keypad, send-code and change-phone clicks become view model
 * calls, and the fragment observes the view model's phone number, code, countdown, agreement,
 * error and loading LiveData to redraw the screen. When a full-length code is present, the
 * observers log in, or post an agreement reminder if the agreement is not yet accepted. The view
 * model's smsLoginState holds this fragment's binding while the view exists and gets the initial
 * state on every view creation. Sizes come from ScreenScale design units, so layout follows screen
 * size.
 */
package com.baidu.netdisk.welcome.login.view

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.uiframework.dimen.ScreenScale
import com.baidu.netdisk.welcome.databinding.LoginSmsBinding
import com.baidu.netdisk.welcome.R
import com.baidu.netdisk.welcome.agreement.AgreementState
import com.baidu.netdisk.welcome.login.view.states.SmsInitialState
import com.baidu.netdisk.welcome.login.viewmodel.LoginViewModel
import com.torsavio.kotlin.extension.Tag

@Tag("LoginSmsFragment")
class LoginSmsFragment : Fragment() {

    /**
     * Set in onCreateView and read by every setup and observer method, which all skip their work
     * while it is null.
     */
    private var binding: LoginSmsBinding? = null
    /**
     * Shared with the hosting activity, so other fragments of the same activity see the same phone
     * number, code and state.
     */
    var viewModel: LoginViewModel? = null
    /**
     * Holds all twelve keypad views in grid order; sizing, focus styling and click handling all
     * iterate it, so it must be filled first.
     */
    private val buttonList = ArrayList<TextView>()
    /**
     * Built once on first use, which needs attached resources; first is the borderless gray
     * background, second the bordered one.
     */
    private val inputBg: Pair<Drawable?, Drawable?> by lazy { createPhoneInputBgs() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val loginSmsBinding: LoginSmsBinding = LoginSmsBinding.inflate(inflater, container, false).also {
            binding = it
        }
        return loginSmsBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity rather than the fragment keeps the view model alive across this
        // fragment's view recreation.
        activity?.let { viewModel = ViewModelProvider(it)[LoginViewModel::class.java] }
        initView()
        subscribeUi()
        // Runs after the observers are registered, so the state starts from SmsInitialState with
        // the new binding attached.
        viewModel?.smsLoginState?.apply {
            setBinding(binding)
            setCurrentState(SmsInitialState())
            applyState()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the views from the longer-lived state object so it no longer updates or holds
        // views of a destroyed layout.
        viewModel?.smsLoginState?.setBinding(null)
    }

    /**
     * initButtonList must run first, because the three later steps iterate buttonList and would
     * find it empty.
     */
    private fun initView() {
        initButtonList()
        calculateViewSize()
        initFocus()
        initListener()
    }

    /**
     * Converts design-unit sizes to pixels for every view; the layout-param casts are safe-called,
     * so a view whose parent type differs keeps its XML size.
     */
    private fun calculateViewSize() {
        (view?.findViewById<View>(R.id.root) as RelativeLayout).layoutParams?.apply {
            width = ScreenScale.scaleDesignWidth(520)
            height = ScreenScale.scaleDesignWidth(619)
        }
        binding?.apply {
            (loginTitle.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                topMargin = ScreenScale.scaleDesignHeight(37)
            }
            loginTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignHeight(36).toFloat())
            (verifyCodeTitle.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                topMargin = ScreenScale.scaleDesignHeight(37)
            }
            verifyCodeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignHeight(36).toFloat())
            (phoneInput.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                topMargin = ScreenScale.scaleDesignHeight(119)
                height = ScreenScale.scaleDesignHeight(80)
            }
            phoneInput.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignHeight(36).toFloat())
                background = inputBg.first
            }
            (buttonLayout.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                bottomMargin = ScreenScale.scaleDesignHeight(28)
            }
            (sendCodeButton.layoutParams as? LinearLayout.LayoutParams)?.apply {
                height = ScreenScale.scaleDesignHeight(80)
            }
            sendCodeButton.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignHeight(32).toFloat())
                // Each button gets its own selector instance.
                background = createButtonBgSelector()
            }
            (changePhoneButton.layoutParams as? LinearLayout.LayoutParams)?.apply {
                height = ScreenScale.scaleDesignHeight(80)
            }
            changePhoneButton.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignHeight(32).toFloat())
                background = createButtonBgSelector()
            }
            (codeLayout.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                topMargin = ScreenScale.scaleDesignHeight(240)
            }
            (errorText.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                topMargin = ScreenScale.scaleDesignHeight(205)
            }
            errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignHeight(24).toFloat())
            val verifyTextSize = ScreenScale.scaleDesignHeight(36).toFloat()
            codeDigit1.setTextSize(TypedValue.COMPLEX_UNIT_PX, verifyTextSize)
            codeDigit2.setTextSize(TypedValue.COMPLEX_UNIT_PX, verifyTextSize)
            codeDigit3.setTextSize(TypedValue.COMPLEX_UNIT_PX, verifyTextSize)
            codeDigit4.setTextSize(TypedValue.COMPLEX_UNIT_PX, verifyTextSize)
            codeDigit5.setTextSize(TypedValue.COMPLEX_UNIT_PX, verifyTextSize)
            codeDigit6.setTextSize(TypedValue.COMPLEX_UNIT_PX, verifyTextSize)
            val textPadding = ScreenScale.scaleDesignWidth(8)
            // Keypad cells take width and height from the design-width scale, so each key keeps
            // its 122 by 80 proportion on any screen.
            buttonList.forEach {
                (it.layoutParams as? GridLayout.LayoutParams)?.apply {
                    width = ScreenScale.scaleDesignWidth(122)
                    height = ScreenScale.scaleDesignWidth(80)
                }
                it.setPadding(textPadding, textPadding, textPadding, textPadding)
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScale.scaleDesignHeight(32).toFloat())
            }
        }
    }

    private fun initButtonList() {
        binding?.apply {
            // Keypad buttons, row by row in a three-column grid
            buttonList.addAll(
                listOf(
                    keyButton1, keyButton2, keyButton3, keyButton4, keyButton5, keyButton6, keyButton7,
                    keyButton8, keyButton9, keyButton10, deleteButton, clearButton
                )
            )
        }
    }

    private fun initFocus() {
        // Initial focus goes to the middle key only when the agreement is allowed; otherwise focus
        // stays where the framework puts it.
        if (AgreementState.isAgreementAllowed()) {
            binding?.keyButton5?.requestFocus()
        }
        // Keys start transparent and show the focused drawable only while they hold D-pad focus.
        buttonList.forEach {
            it.background = it.context.resources.getDrawable(R.drawable.drawable_transparent)
            it.setOnFocusChangeListener { v, hasFocus ->
                v ?: return@setOnFocusChangeListener
                if (hasFocus) {
                    v.background = v.context.resources.getDrawable(R.drawable.keyboard_bg_focused)
                } else {
                    v.background = v.context.resources.getDrawable(R.drawable.drawable_transparent)
                }
            }
        }
    }

    private fun initListener() {
        val currentBinding = binding ?: return
        // Delete and clear are matched by reference to their binding views; every other key sends
        // its own label text as the digit to append.
        buttonList.forEach { keyboardButton ->
            if (keyboardButton == currentBinding.deleteButton) {
                keyboardButton.setOnClickListener { viewModel?.deleteDigit() }
            } else if (keyboardButton == currentBinding.clearButton) {
                keyboardButton.setOnClickListener { viewModel?.clearInput() }
            } else {
                keyboardButton.setOnClickListener { viewModel?.appendDigit(keyboardButton.text.toString()) }
            }
        }
        // Returns to phone entry: clears the entered code and error, then reapplies the initial
        // state so the screen layout resets.
        currentBinding.changePhoneButton.setOnClickListener {
            viewModel?.apply {
                resetPhoneNumber()
                smsCode.value = ""
                errorMessage.value = null
                smsLoginState.setCurrentState(SmsInitialState())
                smsLoginState.applyState()
            }
        }
        currentBinding.sendCodeButton.setOnClickListener {
            viewModel?.apply {
                // The old code is cleared before a new one is requested; the request is skipped
                // while no phone number is set.
                smsCode.value = ""
                phoneNumber.value?.let { requestSmsCode(it) }
            }
        }
    }

    private fun subscribeUi() {
        val currentViewModel = viewModel ?: return
        val currentBinding = binding ?: return
        // LiveData delivers the current value on start, so each observer also paints the initial
        // screen.
        currentViewModel.phoneNumber.observe(viewLifecycleOwner) {
            currentBinding.phoneInput.text = it
            currentBinding.verifyCodeTitle.text = getString(R.string.verify_code_title, it)
        }
        currentViewModel.smsCode.observe(viewLifecycleOwner) {
            // All six cells are cleared first, so a shorter code leaves later cells blank; for
            // example "1234" fills cells one to four and blanks five and six.
            currentBinding.codeDigit1.text = ""
            currentBinding.codeDigit2.text = ""
            currentBinding.codeDigit3.text = ""
            currentBinding.codeDigit4.text = ""
            currentBinding.codeDigit5.text = ""
            currentBinding.codeDigit6.text = ""
            // Characters past smsCodeLength are dropped, and the when ignores any index above 5.
            it.take(currentViewModel.smsCodeLength).forEachIndexed { index, char ->
                when (index) {
                    0 -> currentBinding.codeDigit1.text = char.toString()
                    1 -> currentBinding.codeDigit2.text = char.toString()
                    2 -> currentBinding.codeDigit3.text = char.toString()
                    3 -> currentBinding.codeDigit4.text = char.toString()
                    4 -> currentBinding.codeDigit5.text = char.toString()
                    5 -> currentBinding.codeDigit6.text = char.toString()
                }
            }
            val phoneNumber = currentViewModel.phoneNumber.value
            // Login fires only when the code reaches exactly smsCodeLength and a phone number
            // exists; without the agreement the reminder message is posted instead.
            if (phoneNumber != null && it.length == currentViewModel.smsCodeLength) {
                if (viewModel?.agreementAccepted?.value != true) {
                    viewModel?.smsMessage?.value = getString(R.string.check_agreement_toast)
                } else {
                    viewModel?.loginBySmsCode(phoneNumber, it)
                }
            } else if (viewModel?.agreementAccepted?.value != true) {
                viewModel?.smsMessage?.value = getString(R.string.check_agreement_toast)
            }
        }
        currentViewModel.submitEnabled.observe(viewLifecycleOwner) {
            refreshSendButton()
            // The borderless background shows while submit is enabled or the phone number is
            // empty; a non-empty number that cannot be submitted gets the bordered one.
            currentBinding.phoneInput.background = when {
                it == true -> inputBg.first
                currentViewModel.phoneNumber.value?.isEmpty() == true -> inputBg.first
                else -> inputBg.second
            }
        }
        currentViewModel.countdown.observe(viewLifecycleOwner) {
            refreshSendButton()
            // A null countdown reads as 0 for the label, but refreshSendButton compares the raw
            // value with 0, so null still disables the button.
            val countDown = it ?: 0
            // For example, a countdown of 30 puts "30" into the count-down string and the button
            // stays disabled until it reaches 0.
            currentBinding.sendCodeButton.text = if (countDown > 0) {
                getString(R.string.verify_code_count_down, countDown.toString())
            } else {
                getString(R.string.get_verify_code_button_text)
            }
        }
        currentViewModel.agreementAccepted.observe(viewLifecycleOwner) {
            refreshSendButton()
            // Accepting the agreement submits a code already typed in full, so the user need not
            // re-enter it.
            if (it == true) {
                val phoneNumber = currentViewModel.phoneNumber.value
                val verifyCode = currentViewModel.smsCode.value
                if (phoneNumber != null && verifyCode != null && verifyCode.length == currentViewModel.smsCodeLength) {
                    if (viewModel?.agreementAccepted?.value == true) {
                        viewModel?.loginBySmsCode(phoneNumber, verifyCode)
                    }
                }
            }
        }
        currentViewModel.errorMessage.observe(viewLifecycleOwner) {
            currentBinding.errorText.text = it
        }
        currentViewModel.loading.observe(viewLifecycleOwner) {
            // Left-column keys and the send button hand left focus to the given view, or keep it
            if (it == true) {
                // With no errorCode set, loading leaves the left-focus targets unchanged.
                val resId = currentViewModel.errorCode ?: return@observe
                currentBinding.keyButton1.nextFocusLeftId = resId
                currentBinding.keyButton4.nextFocusLeftId = resId
                currentBinding.keyButton7.nextFocusLeftId = resId
                currentBinding.sendCodeButton.nextFocusLeftId = resId
            } else {
                // Pointing each view at its own id makes a left press keep focus there.
                currentBinding.keyButton1.nextFocusLeftId = currentBinding.keyButton1.id
                currentBinding.keyButton4.nextFocusLeftId = currentBinding.keyButton4.id
                currentBinding.keyButton7.nextFocusLeftId = currentBinding.keyButton7.id
                currentBinding.sendCodeButton.nextFocusLeftId = currentBinding.sendCodeButton.id
            }
        }

    }

    /**
     * Called from three observers because its result depends on three separate LiveData values.
     */
    private fun refreshSendButton(): Boolean {
        val currentViewModel = viewModel
        // All three must hold: submit allowed, countdown exactly 0, and agreement accepted.
        val enabled = currentViewModel?.submitEnabled?.value == true
                && currentViewModel?.countdown?.value == 0
                && currentViewModel?.agreementAccepted?.value == true
        val currentBinding = binding
        currentBinding?.sendCodeButton?.apply {
            isEnabled = enabled
            // Turning off focusability as well lets D-pad navigation skip the disabled button.
            isFocusable = enabled
            isFocusableInTouchMode = enabled
        }
        return enabled
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the loading animation so it does not keep running after the fragment is gone.
        binding?.loadingAnimation?.cancelAnimation()
    }

    /**
     * Corner radius is half the 80-unit button height, giving fully rounded ends.
     */
    private fun createButtonBgSelector(): StateListDrawable {
        return StateListDrawable().apply {
            val cornerRadius = ScreenScale.scaleDesignHeight(40).toFloat()
            val focusedBg = ResourcesCompat.getDrawable(resources, R.drawable.login_btn_bg_focused, null)?.apply {
                (this as? GradientDrawable)?.cornerRadius = cornerRadius
            }
            val normalBg = ResourcesCompat.getDrawable(resources, R.drawable.login_btn_bg_gray, null)?.apply {
                (this as? GradientDrawable)?.cornerRadius = cornerRadius
            }
            val disabledBg = ResourcesCompat.getDrawable(resources, R.drawable.login_btn_bg_disabled, null)?.apply {
                (this as? GradientDrawable)?.cornerRadius = cornerRadius
            }
            // StateListDrawable uses the first matching entry, so enabled+focused must come before
            // enabled, and the empty set last matches every other case, which here means disabled.
            addState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused), focusedBg)
            addState(intArrayOf(android.R.attr.state_enabled), normalBg)
            addState(intArrayOf(), disabledBg)
        }
    }

    /**
     * Uses the same 40-unit radius as the buttons so the 80-unit phone field has the same rounded
     * shape.
     */
    private fun createPhoneInputBgs(): Pair<Drawable?, Drawable?> {
        val cornerRadius = ScreenScale.scaleDesignHeight(40).toFloat()
        val focusedBg = ResourcesCompat.getDrawable(resources, R.drawable.login_btn_bg_gray, null)?.apply {
            (this as? GradientDrawable)?.cornerRadius = cornerRadius
        }
        val normalBg = ResourcesCompat.getDrawable(resources, R.drawable.login_btn_bg_gray_bordered, null)?.apply {
            (this as? GradientDrawable)?.cornerRadius = cornerRadius
        }
        return Pair(focusedBg, normalBg)
    }
}
