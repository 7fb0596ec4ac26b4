/*
 * Screen state for a code of a given length: it hides the phone and password rows and shows the
 * code row, login button and agreement. The number of visible digit slots depends on codeLength.
 * The code field takes focus through post, after the views are updated.
 */
package com.baidu.netdisk.welcome.login.view.states

import android.view.View
import com.baidu.netdisk.welcome.databinding.LoginSmsBinding
import com.baidu.netdisk.welcome.login.viewmodel.LoginViewModel

/**
 * 验证码长度选择状态：显示验证码输入框，根据验证码长度显示对应数量的数字框，
 * 密码输入框隐藏，登录按钮和协议区域显示，延迟后请求验证码输入框焦点
 */
class SmsCodeLengthState(private val codeLength: Int) : ISmsLoginState {

    override fun apply(binding: LoginSmsBinding, viewModel: LoginViewModel) {
        binding.phoneLayout.visibility = View.GONE
        binding.codeLayout.visibility = View.VISIBLE
        binding.loginButton.visibility = View.VISIBLE
        binding.agreementView.visibility = View.VISIBLE
        binding.passwordLayout.visibility = View.GONE

        // 根据验证码长度显示对应数量的数字框
        when (codeLength) {
            5 -> {
                binding.codeSlot5.visibility = View.VISIBLE
                binding.codeSlot6.visibility = View.GONE
            }
            6 -> {
                binding.codeSlot5.visibility = View.VISIBLE
                binding.codeSlot6.visibility = View.VISIBLE
            }
            else -> {
                binding.codeSlot5.visibility = View.GONE
                binding.codeSlot6.visibility = View.GONE
            }
        }

        binding.codeField.post {
            binding.codeField.requestFocus()
        }
    }
}
