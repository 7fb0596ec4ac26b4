/*
 * Keeps the current SMS login state and the binding. Setting a state does not redraw anything;
 * applyState must be called afterwards. applyState does nothing while either the binding or the
 * state is null.
 */
package com.baidu.netdisk.welcome.login.view.states

import com.baidu.netdisk.welcome.databinding.LoginSmsBinding
import com.baidu.netdisk.welcome.login.viewmodel.LoginViewModel

/**
 * 状态机持有者，持有 binding 和当前状态，提供 applyState() 方法
 */
class SmsLoginStateHolder(private val viewModel: LoginViewModel) {

    private var binding: LoginSmsBinding? = null
    private var currentState: ISmsLoginState? = null

    fun setBinding(binding: LoginSmsBinding?) {
        this.binding = binding
    }

    fun setCurrentState(state: ISmsLoginState?) {
        this.currentState = state
    }

    fun getCurrentState(): ISmsLoginState? {
        return currentState
    }

    fun applyState() {
        val b = binding ?: return
        currentState?.apply(b, viewModel)
    }
}
