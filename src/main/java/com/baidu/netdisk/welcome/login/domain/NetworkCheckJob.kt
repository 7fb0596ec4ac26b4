/*
 * Checks whether two server hosts can be reached and, if either fails, shows a dialog listing each
 * host's result and sends the probe details to UBC statistics. performExecute runs both probes,
 * then passes the results to the activity's UI thread, where checkResults either logs success or
 * calls showNetworkErrorDialog. The activity is held only through a WeakReference, so the job
 * never keeps it alive. Each step reads it again and stops if it is gone or closing.
 */
package com.baidu.netdisk.welcome.login.domain

import android.app.Activity
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.statistics.PeriodicReportTask
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.welcome.R
import com.baidu.netdisk.welcome.network.probeConnection
import com.baidu.netdisk.welcome.network.ConnectionResult
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.w
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.net.URL

@Tag("CheckNetworkJob")
class NetworkCheckJob(activity: WeakReference<Activity>) :
    PeriodicReportTask("CheckNetworkJob") {

    private val activityRef = activity

    override fun performExecute() {
        "Start check network".d()

        // The second probe starts only after the first returns, so the total wait is the sum of
        // both attempts.
        val panUrl = URL(com.baidu.netdisk.base.network.ServerAddress.apply("https://pan.baidu.com:443"))
        val passUrl = URL(com.baidu.netdisk.base.network.ServerAddress.apply("https://passport.baidu.com:443"))

        val panRs = probeConnection(panUrl)
        "Pan result: $panRs".d()

        val passRs = probeConnection(passUrl)
        "Pass result: $passRs".d()

        val activity = activityRef.get()
        // If the activity has already been collected, the results are dropped and no dialog
        // appears.
        activity?.runOnUiThread { checkResults(panRs, passRs) }
    }

    private fun checkResults(vararg rs: ConnectionResult) {
        val activity = activityRef.get()
        // isDestroyed exists only from API 17, hence the version guard. A finishing or destroyed
        // activity cannot host the dialog.
        if (activity == null
            || activity.isFinishing
            || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed)
        ) {
            return
        }

        if (allHostsConnected(*rs)) {
            "All green, go on".d()
        } else {
            showNetworkErrorDialog(activity, *rs)
        }
    }

    private fun allHostsConnected(vararg rs: ConnectionResult): Boolean {
        // A negative connectionCost marks a failed host. With no results at all, none returns true
        // and no dialog is shown.
        return rs.none { it.connectionCost < 0 }
    }

    private fun showNetworkErrorDialog(activity: Activity, vararg rs: ConnectionResult) {
        // Without the ui_framework service, the method returns before showing anything or
        // reporting.
        val uiService = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService ?: return
        "Error on network check, show dialog".d()

        val ok = activity.getString(R.string.connection_ok)
        val error = activity.getString(R.string.connection_error)
        val message = SpannableStringBuilder(activity.getString(R.string.network_not_stable_desc) + "\n")
        val prop = JSONObject()
        // Each result becomes one line of host, ip and the ok or error text, separated by tabs.
        // Failed lines are coloured over their whole length. Example: pan reachable and passport
        // failing gives the description line, an untinted pan line and a tinted passport line.
        rs.joinTo(message, "\n") {
            val isError = it.connectionCost < 0
            val ss = SpannableString("${it.host} \t ${it.ip} \t ${if (isError) error else ok}")
            if (isError) {
                val color = AppContextHolder.getApplicationContext().resources.getColor(R.color.sms_login_error_msg)
                ss.setSpan(ForegroundColorSpan(color), 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            ss
        }
        uiService.showCancelableDialog(
            activity,
            0,
            activity.getString(R.string.network_not_stable),
            message,
            "确定",
            null,
            null,
            null,
            true
        ).show()
        // Entries are keyed by host, so a repeated host keeps only its last result. A JSON failure
        // is logged, and the report still goes out with the entries added so far.
        try {
            for (it in rs) {
                val obj = JSONObject()
                obj.put("host", it.host)
                obj.put("ip", it.ip)
                obj.put("is_network_connected", it.isConnected)
                obj.put("state", it.state)
                obj.put("dns_cost", it.dnsCost)
                obj.put("connection_cost", it.connectionCost)
                prop.put(it.host, obj)
            }
        } catch (t: Throwable) {
            t.message.w()
        }
        UBCStatistics.report("4676", "home", "display","login", "", "", prop)
    }
}
