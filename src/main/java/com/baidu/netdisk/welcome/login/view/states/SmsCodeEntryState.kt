/*
 * Screen state for entering the code: it hides the phone row and shows the code row, login button,
 * agreement and password row. Focus is requested inside post, so it runs later from the view's
 * message queue, after the visibility changes.
 */
package com.baidu.netdisk.welcome.login.view.states

import android.view.View
import com.baidu.netdisk.welcome.databinding.LoginSmsBinding
import com.baidu.netdisk.welcome.login.viewmodel.LoginViewModel

/**
 * 验证码输入状态：手机号输入框隐藏，验证码输入框、登录按钮、协议区域和密码输入框显示，
 * 延迟后请求密码输入框焦点
 */
class SmsCodeEntryState : ISmsLoginState {

    override fun apply(binding: LoginSmsBinding, viewModel: LoginViewModel) {
        binding.phoneLayout.visibility = View.GONE
        binding.codeLayout.visibility = View.VISIBLE
        binding.loginButton.visibility = View.VISIBLE
        binding.agreementView.visibility = View.VISIBLE
        binding.passwordLayout.visibility = View.VISIBLE

        binding.passwordField.post {
            binding.passwordField.requestFocus()
        }
    }
}
