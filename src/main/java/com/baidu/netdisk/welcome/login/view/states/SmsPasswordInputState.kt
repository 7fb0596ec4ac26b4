/*
 * Screen state for entering a password: it shows the phone and password rows and the login button,
 * and hides the code row and agreement. The password field gets focus through post, after the
 * visibility changes.
 */
package com.baidu.netdisk.welcome.login.view.states

import android.view.View
import com.baidu.netdisk.welcome.databinding.LoginSmsBinding
import com.baidu.netdisk.welcome.login.viewmodel.LoginViewModel

/**
 * 密码输入状态：显示手机号输入框，密码输入框显示，
 * 验证码输入框隐藏，登录按钮显示，延迟后请求密码输入框焦点
 */
class SmsPasswordInputState : ISmsLoginState {

    override fun apply(binding: LoginSmsBinding, viewModel: LoginViewModel) {
        binding.phoneLayout.visibility = View.VISIBLE
        binding.codeLayout.visibility = View.GONE
        binding.loginButton.visibility = View.VISIBLE
        binding.agreementView.visibility = View.GONE
        binding.passwordLayout.visibility = View.VISIBLE

        binding.passwordField.post {
            binding.passwordField.requestFocus()
        }
    }
}
