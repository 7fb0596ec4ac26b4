/*
 * Keeps the player view model's connectivity flag current and pauses playback behind an error
 * dialog when the network drops. bindContentView gets the activity-scoped VideoPlayerViewModel,
 * observes its networkConnected value and registers a broadcast receiver on the application
 * context. Each connectivity or Wi-Fi broadcast runs updateNetwork, which writes the new flag and,
 * if the dialog is up and the network is back, dismisses the dialog and resumes play. Message
 * 20011 and the dialog's retry button resume playback only when the stored flag is true. release
 * unregisters the receiver that bindContentView registered.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("NetworkConnectivityLayer")
class NetworkConnectivityLayer(context: Context) : BaseLogicLayer(context) {

    /**
     * Set after the dialog is shown and cleared by the dialog's dismiss callback; updateNetwork
     * uses it to decide whether a reconnect should close the dialog and restart play.
     */
    private var networkErrorShown = false
    private var networkErrorDialog: DialogFragment? = null

    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any exception while handling a broadcast goes to GaeaExceptionCatcher instead of
            // propagating out of onReceive.
            runCatching {
                d("Receiving network changed broadcast")
                updateNetwork()
            }.onFailure {
                GaeaExceptionCatcher.handler(it)
            }
        }
    }

    private var playerViewModel: VideoPlayerViewModel? = null

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        // Runs before playerViewModel is assigned below, so this call only logs the current state
        // and returns at the null check.
        updateNetwork()

        val activity = context as? VideoPlayerActivity
        if (activity != null) {
            val viewModel = ViewModelProvider(activity)[VideoPlayerViewModel::class.java]
            // Pauses and shows the dialog only when the value is false while playing is true; a
            // true or null value, or a paused player, is ignored.
            viewModel.networkConnected.observe(activity) { connected ->
                if (viewModel.playing.value == true && connected == false) {
                    viewModel.setPlaying(false)
                    showNetworkErrorDialog()
                }
            }
            playerViewModel = viewModel
            // Registered only when the context is a VideoPlayerActivity, and after playerViewModel
            // is set, so every broadcast from here on reaches the view model.
            registerNetworkReceiver()
        }
    }

    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            20011 -> {
                d("Received check network message")
                // A null view model or a null flag counts as disconnected, because only an exact
                // true passes this check.
                val connected = playerViewModel?.networkConnected?.value == true
                if (connected) {
                    d("Connected, play directly")
                    playerViewModel?.setPlaying(true)
                } else {
                    d("Not connected, show dialog")
                    showNetworkErrorDialog()
                }
            }
        }
    }

    private fun registerNetworkReceiver() {
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        // Registered on the application context, so unregisterNetworkReceiver must use that same
        // context.
        AppContextHolder.getApplicationContext().registerReceiver(networkChangeReceiver, filter)
        d("Connectivity broadcast registered")
    }

    private fun unregisterNetworkReceiver() {
        AppContextHolder.getApplicationContext().unregisterReceiver(networkChangeReceiver)
        d("Connectivity broadcast unregistered")
    }

    private fun getNetworkInfo(context: Context): NetworkInfo? {
        val conn = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return conn?.activeNetworkInfo
    }

    private fun updateNetwork() {
        val networkInfo = getNetworkInfo(context)
        // A null NetworkInfo, as when there is no active network, counts as disconnected.
        val connected = networkInfo != null && networkInfo.isConnected
        d("Updating network, is connected: $connected")
        val viewModel = playerViewModel ?: return
        viewModel.setNetworkConnected(connected)
        // Acts only while the error dialog is marked shown, so a reconnect during normal playback
        // changes nothing but the flag.
        if (connected && networkErrorShown) {
            d("Network connected while dialog showing, close and resume play")
            networkErrorDialog?.dismissAllowingStateLoss()
            viewModel.setPlaying(true)
        }
    }

    private fun showNetworkErrorDialog() {
        val activity = context as? VideoPlayerActivity ?: return
        val title = context.getString(R.string.network_disconnected_title)
        val subtitle = context.getString(R.string.network_disconnected_subtitle)
        val retry = context.getString(R.string.network_disconnected_retry_button)
        val uiService = ServiceRegistry.getServices()["ui_framework"] as? IUiFrameworkService
        // The retry label is paired with onRetryClicked, and the last lambda runs when the dialog
        // is dismissed, resetting networkErrorShown.
        networkErrorDialog = uiService?.createDialogFragment(
            R.drawable.network_error_large_icon,
            title,
            subtitle,
            null,
            retry,
            { onRetryClicked(it) },
            null,
            null,
            null,
            null,
            {
                d("Dismissing network error dialog")
                networkErrorShown = false
            }
        ) as DialogFragment
        networkErrorDialog?.show(activity.supportFragmentManager, "network_error_dialog_fragment")
        d("Showing network error dialog")
        networkErrorShown = true
    }

    private fun onRetryClicked(view: View) {
        d("Dialog button clicked")
        // If the stored flag is not true, the click does nothing and the dialog stays up.
        val connected = playerViewModel?.networkConnected?.value == true
        if (connected) {
            d("Network connected, resume")
            playerViewModel?.setPlaying(true)
            hideNetworkErrorView()
        }
    }

    private fun hideNetworkErrorView() {
        d("Hiding network error view")
        networkErrorDialog?.dismissAllowingStateLoss()
        // Cleared so that a later reconnect in updateNetwork finds no dialog to dismiss.
        networkErrorDialog = null
    }

    override fun release() {
        super.release()
        // Unregisters only after the base class has released its own state.
        unregisterNetworkReceiver()
    }
}
