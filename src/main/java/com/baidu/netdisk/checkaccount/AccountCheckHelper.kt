/*
 * Runs a repeating logout check tied to one activity. check stores the activity and evidence, then
 * checkAccount asks a fresh AntiCheckServiceImpl for the result and observes it with the
 * activity's lifecycle. While the app is in the foreground, checkAccount also queues recheckTask
 * one minute later, so checks repeat until the activity dies or logout is required. A successful
 * true result cancels the pending recheck and opens CheckAccountActivity.
 */
package com.baidu.netdisk.checkaccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.checkaccount.logic.AntiCheckServiceImpl
import com.baidu.netdisk.checkaccount.logic.IAntiCheckService
import com.baidu.netdisk.kernel.AppStateChecker
import com.baidu.netdisk.service.ServiceLocator
import com.torsavio.kotlin.service.Result

object AccountCheckHelper {
    /**
     * Posts recheckTask; every post is preceded by removeCallbacks, so at most one recheck is
     * pending.
     */
    private val handler = Handler()

    /**
     * Last pair passed to check, reused by recheckIfAlive and overwritten on each check call.
     */
    private var currentActivity: Activity? = null
    private var currentEvidence: Evidence? = null

    @JvmStatic
    fun check(activity: Activity, evidence: Evidence) {
        currentActivity = activity
        currentEvidence = evidence
        checkAccount(activity, evidence)
    }

    private fun checkAccount(activity: Activity, evidence: Evidence) {
        // The activity must implement LifecycleOwner or this cast throws ClassCastException.
        val owner = activity as LifecycleOwner
        val context: Context = activity

        if (IAntiCheckService::class != IAntiCheckService::class) {
            throw IllegalArgumentException("找不到服务" + IAntiCheckService::class)
        }
        AntiCheckServiceImpl(context.applicationContext, ServiceLocator.getJobExecutor())
            .checkLogout(evidence)
            .observe(owner) { result -> handleResult(result) }
        // In the background the pending recheck is cancelled and the chain stops until check is
        // called again.
        if (AppStateChecker.isForeground()) {
            handler.removeCallbacks(recheckTask)
            handler.postDelayed(recheckTask, checkAgainDelay)
        } else {
            handler.removeCallbacks(recheckTask)
        }
    }

    /**
     * Only Success with non-null data goes on; failures and null data are ignored while scheduled
     * rechecks continue.
     */
    private fun handleResult(result: Result<Boolean>) {
        when (result) {
            is Result.Success -> {
                launchCheckActivity(
                    result.data?:return
                )
            }
            else -> {}
        }
    }

    /**
     * True means logout is required; false does nothing, so the periodic recheck keeps running.
     */
    private fun launchCheckActivity(isFail: Boolean) {
        if (isFail) {
            handler.removeCallbacks(recheckTask)

            // 账号需要登出时，打开提示页面
            val intent = Intent(AppContextHolder.getApplicationContext(), CheckAccountActivity::class.java)
            // Needed because the start uses the application context, not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContextHolder.getApplicationContext().startActivity(intent)
        }
    }

    /**
     * 1 * 60 * 1000 = 60000 ms between checks.
     */
    private val checkAgainDelay: Long = (1 * 60 * 1000).toLong()

    private val recheckTask = Runnable { recheckIfAlive() }

    private fun recheckIfAlive() {
        val activity = currentActivity ?: return
        val evidence = currentEvidence ?: return
        // A dead activity clears the stored pair, so later runs return early and the chain ends.
        if (activity.isFinishing || activity.isDestroyed) {
            currentActivity = null
            currentEvidence = null
            return
        }
        // 使用上次记录的Activity和凭证重新检测
            checkAccount(activity, evidence)
    }
}
