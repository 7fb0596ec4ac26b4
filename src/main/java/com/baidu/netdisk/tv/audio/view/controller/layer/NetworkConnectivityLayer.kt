/*
 * Tracks connectivity for the audio player by reading the active network from ConnectivityManager
 * and storing the result in the shared view model. Connectivity broadcasts, registered on the
 * application context, call updateNetwork, and release must run to unregister them. If the network
 * drops during playback, playback is stopped; if message 20010 asks to play while disconnected,
 * playback is not started. In both cases an error dialog built by the UI framework service is
 * shown. Reconnecting while the dialog is up dismisses it and resumes playback, and the retry
 * button does the same only if the view model already reports a connection.
 */
package com.baidu.netdisk.tv.audio.view.controller.layer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.tv.audio.R
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.view.controller.base.BaseLogicLayer
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("NetworkConnectivityLayer")
class NetworkConnectivityLayer(context: Context) : BaseLogicLayer(context) {

    private var playerViewModel: AudioPlayerViewModel? = null
    private var errorDialog: DialogFragment? = null
    /**
     * Set true when the dialog is shown and set back to false only by the dialog's dismiss
     * callback; updateNetwork reads it to decide whether to resume automatically.
     */
    private var networkErrorShowing = false

    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent) {
            // Any failure inside the callback is passed to GaeaExceptionCatcher instead of
            // propagating out of onReceive.
            runCatching {
                "Receiving network changed broadcast".d()
                updateNetwork()
            }.onFailure {
                GaeaExceptionCatcher.handler(it)
            }
        }
    }

    override fun bindContentView(rootLayout: ViewGroup) {
        super.bindContentView(rootLayout)
        // Runs before playerViewModel is assigned, so this first check only logs and stores
        // nothing in the view model.
        updateNetwork()
        val activity = context as? AudioPlayerActivity ?: return
        val vm = ViewModelProvider(activity).get(AudioPlayerViewModel::class.java)
        vm.networkConnected.observe(activity) { connected ->
            if (vm.playing.value == true && connected == false) {
                vm.setPlaying(false)
                showNetworkErrorDialog()
            }
        }
        // Assigned after the observer is set and before the receiver is registered, so every
        // broadcast from now on updates the view model. If context is not an AudioPlayerActivity,
        // the early return leaves both unset and no receiver is registered.
        playerViewModel = vm
        registerNetworkReceiver()
    }

    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            // request to check the network before playing
            20010 -> {
                "Received check network message".d()
                // A null or unset value counts as disconnected and shows the dialog instead of
                // playing.
                val connected = playerViewModel?.networkConnected?.value == true
                if (connected) {
                    "Connected, play directly".d()
                    playerViewModel?.setPlaying(true)
                } else {
                    "Not connected, show dialog".d()
                    showNetworkErrorDialog()
                }
            }
        }
    }

    private fun registerNetworkReceiver() {
        val filter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction("android.net.wifi.WIFI_STATE_CHANGED")
            addAction("android.net.wifi.STATE_CHANGE")
        }
        // Registered on the application context rather than the layer's context, so release must
        // unregister this same receiver instance.
        AppContextHolder.getApplicationContext().registerReceiver(networkChangeReceiver, filter)
        "Connectivity broadcast registered".d()
    }

    private fun unregisterNetworkReceiver() {
        AppContextHolder.getApplicationContext().unregisterReceiver(networkChangeReceiver)
        "Connectivity broadcast unregistered".d()
    }

    private fun getNetworkInfo(context: Context): NetworkInfo? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return cm?.activeNetworkInfo
    }

    private fun updateNetwork() {
        val info = getNetworkInfo(context)
        // A missing service or no active network both count as disconnected.
        val connected = info?.isConnected ?: false
        "Updating network, is connected: $connected".d()
        playerViewModel?.let { vm ->
            vm.setNetworkConnected(connected)
            // Example: the dialog is showing and a broadcast reports a connection. The dialog is
            // dismissed and playing is set true, and the dismiss callback then clears
            // networkErrorShowing.
            if (connected && networkErrorShowing) {
                "Network connected while dialog showing, close and resume play".d()
                errorDialog?.dismissAllowingStateLoss()
                vm.setPlaying(true)
            }
        }
    }

    private fun showNetworkErrorDialog() {
        val activity = context as? AudioPlayerActivity ?: return
        val title = context.getString(R.string.network_disconnected_title)
        val subTitle = context.getString(R.string.network_disconnected_subtitle)
        val retry = context.getString(R.string.network_disconnected_retry_button)
        val uiService = ServiceRegistry.getService<IUiFrameworkService>("ui_framework")
        // Each call builds a new dialog and stores it in errorDialog, which updateNetwork and
        // hideNetworkErrorView use to dismiss it.
        errorDialog = uiService?.createDialogFragment(
            iconResId = R.drawable.network_error_large_icon,
            mainTitle = title,
            subTitle = subTitle,
            buttonLeftIcon = null,
            buttonRight = retry,
            buttonRightClk = ::onRetryClicked,
            buttonLeftIconClick = null,
            buttonLeftFocusChanged = null,
            buttonLeftClick = null,
            buttonRightFocusChanged = null,
            onDismissCallback = {
                "Dismissing network error dialog".d()
                networkErrorShowing = false
            }
        ) as DialogFragment
        errorDialog?.show(activity.supportFragmentManager, "network_error_dialog_fragment")
        "Showing network error dialog".d()
        // Set after show; only the dismiss callback clears it.
        networkErrorShowing = true
    }

    private fun hideNetworkErrorView() {
        "Hiding network error view".d()
        errorDialog?.dismissAllowingStateLoss()
    }

    override fun release() {
        super.release()
        unregisterNetworkReceiver()
    }

    private fun onRetryClicked(v: View) {
        "Dialog button clicked".d()
        val vm = playerViewModel ?: return
        // Retry checks the stored value instead of querying the system again, so it acts only
        // after a broadcast has reported a connection.
        if (vm.networkConnected.value == true) {
            "Network connected, resume".d()
            vm.setPlaying(true)
            hideNetworkErrorView()
        }
    }
}
