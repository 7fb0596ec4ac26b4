/*
 * Starting state for SMS login: it shows the phone row and login button and hides the code,
 * agreement and password rows. The phone field gets focus, through post, only when
 * AgreementState.isAgreementAllowed() returns true. Otherwise this state focuses nothing.
 */
package com.baidu.netdisk.welcome.login.view.states

import android.view.View
import com.baidu.netdisk.welcome.agreement.AgreementState
import com.baidu.netdisk.welcome.databinding.LoginSmsBinding
import com.baidu.netdisk.welcome.login.viewmodel.LoginViewModel

/**
 * 短信登录初始状态：显示手机号输入框和登录按钮，验证码输入框和密码输入框隐藏，
 * 协议区域隐藏，协议状态允许时延迟后请求手机号输入框焦点。
 */
class SmsInitialState : ISmsLoginState {

    override fun apply(binding: LoginSmsBinding, viewModel: LoginViewModel) {
        binding.phoneLayout.visibility = View.VISIBLE
        binding.codeLayout.visibility = View.GONE
        binding.loginButton.visibility = View.VISIBLE
        binding.agreementView.visibility = View.GONE
        binding.passwordLayout.visibility = View.GONE

        if (AgreementState.isAgreementAllowed()) {
            binding.phoneField.post {
                binding.phoneField.requestFocus()
            }
        }
    }
}
