/*
 * Inflates the agreement checkbox and starts it from the saved AgreementState. Every change is
 * written both to AgreementState and to the LoginViewModel held by the host activity, so other
 * views of that activity see the same choice.
 */
package com.baidu.netdisk.welcome.login.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.welcome.R
import com.baidu.netdisk.welcome.agreement.AgreementState
import com.baidu.netdisk.welcome.login.viewmodel.LoginViewModel
import com.torsavio.kotlin.extension.Tag

/**
 * 登录页底部的用户协议勾选区：勾选即同意协议，结果写入 AgreementState 和共享的 LoginViewModel
 */
@Tag("LoginUserAgreementFragment")
class LoginUserAgreementFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.login_user_agreement_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity rather than this fragment. It is null when the fragment has no
        // activity, and then only AgreementState is updated.
        val viewModel = activity?.let { ViewModelProvider(it)[LoginViewModel::class.java] }
        view.findViewById<CheckBox>(R.id.agreement_check).apply {
            // Set before the listener is attached, so restoring the saved state does not write it
            // back.
            isChecked = AgreementState.isAgreementAllowed()
            setOnCheckedChangeListener { _, checked ->
                if (checked) AgreementState.acceptAgreement() else AgreementState.setAgreementDenied()
                viewModel?.agreementAccepted?.value = checked
            }
        }
    }
}
