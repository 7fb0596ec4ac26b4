/*
 * Launch screen. It shows a welcome background with the device name, then after a delay either
 * shows LoginFragment (not logged in) or opens home and finishes. Two PageSessionTracker objects
 * record page sessions: currentPage selects one, onStart and onStop start and stop it, and
 * switchToLoginPage hands over from the app-start tracker to the login tracker mid-session.
 * onStart also finishes every other live activity in OldBaseActivity.sActivities. onDestroy clears
 * the handler so a pending route cannot fire afterwards.
 */
package com.baidu.netdisk.welcome

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.kernel.architecture.ui.OldBaseActivity
import com.baidu.netdisk.security.SecurityUtils
import com.baidu.netdisk.statistics.activation.ActivationReporter
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.baidu.netdisk.ubc.PageSessionTracker
import com.baidu.netdisk.ubc.TvUbcPage
import com.baidu.netdisk.util.DeviceModelNames
import com.baidu.netdisk.welcome.login.LoginFragment
import com.torsavio.monitor.startup.AppStartupStatistics
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_home.HomeContext

class WelcomeActivity : TvBaseActivity() {

    private var rootLayout: View? = null
    private var nrtaView: TextView? = null

    private val appStartPageTracker = PageSessionTracker(TvUbcPage.APP_START)
    private val loginPageTracker = PageSessionTracker(TvUbcPage.LOGIN)
    private var currentPage: TvUbcPage = TvUbcPage.APP_START
    /**
     * True between onStart and onStop. switchToLoginPage only touches trackers while it is true.
     */
    private var isActivityStarted = false

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Startup timing begins before super.onCreate and is ended on both branches below.
            AppStartupStatistics().startStatistics(TAG, "onCreate", false)
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_welcome)
            // A non-empty device name keeps the welcome screen up for 1500 ms so it can be read.
            // An empty name gives a 0 ms delay, but the route still runs only after onCreate
            // returns.
            val hasNrtaNumber = DeviceModelNames.getDeviceName().isNotEmpty()
            rootLayout = findViewById(R.id.root_layout)
            nrtaView = findViewById(R.id.nrta_number)
            rootLayout?.setBackgroundResource(R.drawable.welcome_style_bg)
            nrtaView?.text = DeviceModelNames.getDeviceName()


            if (!AccountUtils.getInstance().isLogin) {
                // 未登录，展示登录页
                handler.postDelayed({
                    // Leaving the welcome look: plain background, device name hidden.
                    rootLayout?.setBackgroundResource(R.drawable.common_bg)
                    nrtaView?.visibility = View.GONE
                    showLoginFragment()
                }, if (hasNrtaNumber) 1500L else 0L)
                // Timing is ended before the early return so the login branch also closes it.
                AppStartupStatistics().endStatistics(TAG, "onCreate", false)
                return
            }

            // Logged-in path: go home after the same delay.
            handler.postDelayed({
                pageHome()
            }, if (hasNrtaNumber) 1500L else 0L)
            AppStartupStatistics().endStatistics(TAG, "onCreate", false)
        } catch (t: Throwable) {
            GaeaExceptionCatcher.handler(t)
        }
    }

    override fun onStart() {
        try {
            super.onStart()
            // 如果重复启动WelcomeActivity，则只剩WelcomeActivity
            isActivityStarted = true
            // Starts the tracker for whichever page is current, which is LOGIN if the login
            // fragment was already shown.
            currentPageTracker().start()
            // Nulls, activities already finishing and this activity are filtered out before
            // finishing the rest.
            OldBaseActivity.sActivities
                .filter { activity -> activity != null && !activity.isFinishing && activity != this }
                .forEach { activity ->
                    activity.finish()
                }
        } catch (t: Throwable) { GaeaExceptionCatcher.handler(t) }
    }

    override fun onStop() {
        try {
            // The tracker is stopped while isActivityStarted is still true, matching the order in
            // onStart.
            currentPageTracker().stop()
            isActivityStarted = false
            super.onStop()
        } catch (t: Throwable) { GaeaExceptionCatcher.handler(t) }
    }

    override fun onDestroy() {
        try {
            // A null token removes every pending callback, including the delayed route posted in
            // onCreate.
            handler.removeCallbacksAndMessages(null)
            super.onDestroy()
        } catch (t: Throwable) { GaeaExceptionCatcher.handler(t) }
    }

    private fun pageHome() {
        // If the "p2p" service is absent, the connect is skipped and navigation still proceeds.
        val service = ServiceRegistry.getServices()["p2p"] as? IP2PService
        service?.connectPeer(SecurityUtils.getSK())
        // 激活上报
        ActivationReporter.processEvent(
            "ANDROID_ACTIVE_FRONTDESK", false, null
        )
        HomeContext.pageHome(this@WelcomeActivity)
        // Finishing here keeps the welcome screen off the back stack.
        finish()
    }

    private fun showLoginFragment() {
        switchToLoginPage()

        // 展示登录fragment
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.content, LoginFragment())
        }.commitAllowingStateLoss()
    }

    private fun switchToLoginPage() {
        // A repeated call returns early, so the login tracker is not restarted.
        if (currentPage == TvUbcPage.LOGIN) {
            return
        }
        // Example: the delayed callback runs while started, so the APP_START session stops and
        // LOGIN starts. If stopped, only currentPage changes and the next onStart starts LOGIN.
        if (isActivityStarted) {
            currentPageTracker().stop()
        }
        currentPage = TvUbcPage.LOGIN
        if (isActivityStarted) {
            currentPageTracker().start()
        }
    }

    private fun currentPageTracker(): PageSessionTracker {
        // Any page other than LOGIN maps to the app-start tracker.
        return when (currentPage) {
            TvUbcPage.LOGIN -> loginPageTracker
            else -> appStartPageTracker
        }
    }

    companion object {
        private const val TAG = "ac_welcome_create"
    }
}
