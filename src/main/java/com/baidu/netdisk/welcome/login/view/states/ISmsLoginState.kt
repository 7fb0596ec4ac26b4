/*
 * Contract for SMS login screen states. Each implementation sets view visibility on the binding
 * and may request focus.
 */
package com.baidu.netdisk.welcome.login.view.states

import com.baidu.netdisk.welcome.databinding.LoginSmsBinding
import com.baidu.netdisk.welcome.login.viewmodel.LoginViewModel

/**
 * 短信登录 4 种 UI 状态接口，每种状态决定视图的可见性配置和焦点请求时机
 */
interface ISmsLoginState {
    fun apply(binding: LoginSmsBinding, viewModel: LoginViewModel)
}
