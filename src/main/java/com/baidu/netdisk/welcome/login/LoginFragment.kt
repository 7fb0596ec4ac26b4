/*
 * Runs the login screen: it inflates a layout scaled from design pixels, then adds the QR, SMS and
 * user-agreement child fragments into their containers. It reacts to an activity-scoped
 * LoginViewModel, turning login success into opening home, connecting the p2p service with the
 * session key and finishing the activity. It also shows SMS messages as toasts and toggles the
 * agreement hint from the acceptance state. onStart schedules a network check five seconds later
 * unless persisted config turns it off, and onDestroy tells the view model to release itself.
 */
package com.baidu.netdisk.welcome.login

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.uiframework.UiScale
import com.baidu.netdisk.welcome.R
import com.baidu.netdisk.welcome.agreement.AgreementState
import com.baidu.netdisk.welcome.databinding.LoginFragmentBinding
import com.baidu.netdisk.welcome.login.domain.NetworkCheckJob
import com.baidu.netdisk.welcome.login.view.LoginQrFragment
import com.baidu.netdisk.welcome.login.view.LoginSmsFragment
import com.baidu.netdisk.welcome.login.view.LoginUserAgreementFragment
import com.baidu.netdisk.welcome.login.viewmodel.LoginViewModel
import com.torsavio.amis.config2.NetworkDetectionConfig
import com.torsavio.amis.key.AmisKey
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.monitor.startup.AppStartupStatistics
import com.bralatec.library.objectpersistence.ObjectPersistence
import java.lang.ref.WeakReference
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_home.HomeContext

@Tag("LoginFragment")
class LoginFragment : Fragment() {

    /**
     * Null until onCreateView runs; the other methods reach it with safe calls, so they do nothing
     * before inflation.
     */
    var binding: LoginFragmentBinding? = null
    /**
     * Set only by subscribeUi and only when an activity exists; it comes from the activity's
     * provider, so it outlives this fragment's view.
     */
    var viewModel: LoginViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The start and end statistics calls share the key "f_login_page_create", so they time
        // only inflation plus sizing.
        AppStartupStatistics().startStatistics("f_login_page_create", "onCreateView", false)
        binding = LoginFragmentBinding.inflate(inflater, container, false).also {
            calculateViewSize(it)
        }
        val root = binding!!.root
        AppStartupStatistics().endStatistics("f_login_page_create", "onCreateView", false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeUi()
        activity?.let {
            val manager = it.supportFragmentManager
            // The children go through the activity's fragment manager, not childFragmentManager,
            // so the activity owns them; commitAllowingStateLoss lets this commit go ahead even
            // after state is saved.
            manager.beginTransaction().add(R.id.qr_fragment_container, LoginQrFragment())
                .add(R.id.sms_fragment_container, LoginSmsFragment())
                .add(R.id.agreement_fragment_container, LoginUserAgreementFragment())
                .commitAllowingStateLoss()
        }
        binding?.apply {
            agreementFragmentContainer.visibility =
                if (AgreementState.isPrimaryChannel()) View.VISIBLE else View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        val context = activity ?: return
        // Any missing link in the chain (no stored config, no items, no switch) gives null.
        val networkCheckSwitch = ObjectPersistence(context).get(
            AmisKey.NETWORK_DETECTION.value,
            NetworkDetectionConfig::class.java
        )?.cfgItems?.firstOrNull()?.networkCheckSwitch?.toInt().d("amis verify")
        // A null switch still runs the check; only an explicit value other than 1, such as 0,
        // skips it.
        if (networkCheckSwitch != null && networkCheckSwitch != 1) {
            return
        }
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // The posted runnable is never removed, so the activity state is checked when it
                // fires five seconds later; isDestroyed needs API 17.
                if (activity == null || activity?.isFinishing == true ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity?.isDestroyed == true)
                ) {
                    return@postDelayed
                }
                // The weak reference keeps the job from holding the activity alive.
                NetworkCheckJob(WeakReference(activity))
                    .start()
            },
            5000
        )
    }

    private fun calculateViewSize(viewBinding: LoginFragmentBinding) {
        val headParams = viewBinding.headerView.layoutParams as? RelativeLayout.LayoutParams
        headParams?.apply {
            topMargin = UiScale.scaleDesignHeight(76)
            width = UiScale.scaleDesignWidth(1070)
            // Height is scaled by width like the width, so the header keeps its 1070:107 ratio.
            height = UiScale.scaleDesignWidth(107)
        }
        val contentParams = viewBinding.loginContentView.layoutParams as? RelativeLayout.LayoutParams
        contentParams?.apply {
            topMargin = UiScale.scaleDesignHeight(265)
        }
        val bottomParams = viewBinding.agreementFragmentContainer.layoutParams as? RelativeLayout.LayoutParams
        bottomParams?.apply {
            bottomMargin = UiScale.scaleDesignHeight(40)
        }
        // 左侧内边距比右侧少24像素
        val offsets = UiScale.scaleDesignWidth(26)
        // The 24 is subtracted after scaling, so it is raw pixels; if scaleDesignWidth(26) returns
        // 39, the padding is 15 left and 39 right.
        viewBinding.contentContainer.setPadding(offsets - 24,0, offsets, 0)
    }

    private fun subscribeUi() {
        // Without an activity no observer is registered and viewModel stays null.
        val context = activity ?: return
        val vm = ViewModelProvider(context)
            .get(LoginViewModel::class.java).apply {
                viewModel = this
            }
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed; false or null
        // are ignored.
        vm.loginSuccess.observe(viewLifecycleOwner) { isLoginSuccess ->
            if (isLoginSuccess == true) {
                activity?.apply {
                    HomeContext.pageHome(this)

                }
                (ServiceRegistry.services["p2p"] as? IP2PService?)
                    ?.connectPeer(vm.sessionKey)
                // Finishing comes last, after the home page is opened and the p2p connect is
                // requested.
                activity?.finish()
            }
        }
        vm.smsMessage.observe(viewLifecycleOwner) { message ->
            activity?.run {
                runOnUiThread {
                    // Both null and empty messages are dropped, so no blank toast is shown.
                    message ?: return@runOnUiThread
                    if (TextUtils.isEmpty(message)) {
                        return@runOnUiThread
                    }
                    (ServiceRegistry.services["ui_framework"] as? IUiFrameworkService?)
                        ?.showToast(this, message)
                }
            }
        }
        vm.agreementAccepted.observe(viewLifecycleOwner) { accepted ->
            binding?.apply {
                // Only an explicit false shows the hint; null, meaning no value yet, hides it like
                // true.
                agreementHint.visibility = if (accepted != false) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model belongs to the activity, yet this fragment asks it to release itself when
        // the fragment is destroyed.
        viewModel?.destroy()
    }
}
