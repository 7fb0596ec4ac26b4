/*
 * Manages the home screen's socket lifecycle on the shared SocketClient. registerCallbacks adds a
 * connection listener and push actions, bindDevice and connect start the connection, and
 * unregister or disconnect tear it down. Connection events go to onSocketStateChanged. A failure
 * with reason NETWORK_UNAVAILABLE sets waitingForNetwork and registers a ConnectivityManager
 * callback that calls connect again once a network appears. socketInited is set by connect and
 * cleared only by disconnect, so repeated connect calls do nothing in between. Push handlers
 * throttle the file, video and image diffs with shared 7-second windows.
 */
package com.baidu.netdisk.home

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.utils.DiffUtils
import com.baidu.netdisk.cloudfile.service.CloudFileServiceLauncher
import com.baidu.netdisk.cloudimage.service.CloudImageDelegate
import com.baidu.netdisk.cloudimage.service.DiffSuppressor
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.device.devicepush.BindDeviceHelper
import com.baidu.netdisk.device.devicepush.network.model.DeviceRegisterResponse
import com.baidu.netdisk.home.projection.ProjectionTransportImpl
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.projection.ProjectionManager
import com.baidu.netdisk.socket.SocketClient
import com.baidu.netdisk.socket.SocketConnectionEvent
import com.baidu.netdisk.socket.SocketConnectionListener
import com.baidu.netdisk.socket.SocketConnectionState
import com.baidu.netdisk.socket.SocketDisconnectReason
import com.baidu.netdisk.socket.SocketMsgEnum
import com.baidu.netdisk.socket.initSocketStatistic
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import org.json.JSONObject

/**
 * 首页 Socket 生命周期管理
 */
@Tag("Socket")
class SocketManager {

    /**
     * Set before initDevice and cleared only in disconnect. While it is true, connect and the
     * network retry both do nothing.
     */
    var socketInited = false
    private val projectionCallback: ProjectionTransportImpl = ProjectionTransportImpl()
    /**
     * Non-null only while a callback is registered. It guards against registering twice and is the
     * handle passed to unregisterNetworkCallback.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Set only by a NETWORK_UNAVAILABLE failure and cleared by the retry or by disconnect. A
     * network event that arrives after disconnect therefore does not reconnect.
     */
    private var waitingForNetwork = false
    /**
     * The network callback posts its retry here, so the retry and the state fields it reads run on
     * the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 连接因无网络失败后，监听网络恢复以便重连
    private fun registerNetworkCallback() {
        // ConnectivityManager.NetworkCallback and registerNetworkCallback need API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        // Already listening, so repeated failure events do not stack callbacks.
        if (networkCallback != null) return
        val context = BaseApplication.mContext ?: return
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                mainHandler.post {
                    retryConnectOnNetwork()
                }
            }
        }
        // Stored before registering. If registration throws, onFailure resets it to null so a
        // later failure can try again.
        networkCallback = callback
        runCatching {
            // Any network with the INTERNET capability matches, and onAvailable also fires for a
            // matching network that already exists when the callback is registered.
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            connectivityManager.registerNetworkCallback(request, callback)
        }.onFailure {
            Logger2.d("socket_tag", "注册网络恢复监听失败:${it.message}")
            networkCallback = null
        }
    }

    private fun unregisterNetworkCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val callback = networkCallback ?: return
        // Cleared first, so a later registerNetworkCallback can proceed even if the lookups below
        // return early.
        networkCallback = null
        val context = BaseApplication.mContext ?: return
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return
        // Unregistering a callback the system does not know throws IllegalArgumentException, and
        // runCatching swallows it.
        runCatching {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }

    private fun retryConnectOnNetwork() {
        // Drops stale events, such as one posted before a disconnect or one that arrives after
        // another path has already connected.
        if (!waitingForNetwork || socketInited) return
        waitingForNetwork = false
        // The listener is one-shot. It is removed before connecting and is registered again only
        // if the next attempt fails the same way.
        unregisterNetworkCallback()
        Logger2.d("socket_tag", "network available, retry connect")
        connect()
    }

    private fun onSocketStateChanged(event: SocketConnectionEvent) {
        Logger2.d(
            "socket_tag",
            "socket state=${event.state}, reason=${event.reason}, retry=${event.retryCount}, message=${event.message ?: ""}, isSocketInited=$socketInited, waitingForNetwork=$waitingForNetwork"
        )
        // Only this state and reason pair starts waiting for the network. Every other event is
        // just logged.
        if (event.state == SocketConnectionState.FAILED &&
            event.reason == SocketDisconnectReason.NETWORK_UNAVAILABLE
        ) {
            waitingForNetwork = true
            registerNetworkCallback()
        }
    }

    /**
     * Kept as one instance so removeConnectionListener can match the object that
     * addConnectionListener received.
     */
    private val socketListener = SocketConnectionListener { event ->
        onSocketStateChanged(event)
    }

    @Tag("Socket")
    fun registerCallbacks() {
        Logger2.d("socket_tag", "register socket callbacks")
        // Forwards socket statistic events to UBCStatistics, with a null source sent as an empty
        // string.
        initSocketStatistic { data ->
            UBCStatistics.onEvent(
                data.eventId,
                data.from,
                data.type,
                data.page,
                data.value,
                data.source ?: "",
                data.extra
            )
        }
        // If no client instance exists, no listener or push actions are registered, but the
        // projection transport is still attached below.
        SocketClient.getInstance()?.let { client ->
            client.addConnectionListener(socketListener)
            registerPushActions(client)
        }
        ProjectionManager.instance.attachTransport(projectionCallback)
    }

    private fun registerPushActions(client: SocketClient) {
        // The throttle timestamps are locals captured by the handlers and start at registration
        // time, so a push within 7 s of registering is skipped. Each call creates fresh ones, and
        // the video and image handlers read this file timestamp.
        var lastCloudDiffTime = TimeUtils.getTime()
        client.registerAction("cloud_file_diff_acton") { json: JSONObject ->
            runCatching {
                if (json.getString("flag") == SocketMsgEnum.CLOUD_FILE_DIFF.flag) {
                    val currentTime = TimeUtils.getTime()
                    // Example: last file diff at 10000 ms and a push at 15000 ms gives 5000 <
                    // 7000, so it is skipped; a push at 17000 ms goes on. Skipped pushes do not
                    // move the window.
                    if (currentTime - lastCloudDiffTime < 1000L * 7) {
                        d("收到push太频繁，跳过本次diff")
                        return@runCatching
                    }
                    if (DiffSuppressor.isSuppressingDiff()){
                        d("正抑制 diff,取消diff")
                        return@runCatching
                    }
                    // When canDiff is false, nothing starts and lastCloudDiffTime stays unchanged,
                    // so the next push is not throttled by this one.
                    if (DiffUtils.canDiff()) {
                        d("收到文件列表push")
                        lastCloudDiffTime = currentTime
                        CloudFileServiceLauncher.startDiffTv(BaseApplication.getAppContext(), null)
                    }
                }
                // Gives the block the same Unit result as the early return@runCatching exits.
                Unit
            }.onFailure {
                e(it)
            }
        }
        var lastVideoDiffTime = TimeUtils.getTime()
        client.registerAction("cloud_video_diff_acton") { json: JSONObject ->
            runCatching {
                if (json.getString("flag") == SocketMsgEnum.CLOUD_VIDEO_DIFF.flag) {
                    val currentTime = TimeUtils.getTime()
                    if (currentTime - lastVideoDiffTime < 1000L * 7) {
                        d("收到视频push太频繁，跳过本次diff")
                        return@runCatching
                    }
                    // A video diff yields to a file diff started less than 7 s ago.
                    if (currentTime - lastCloudDiffTime < 1000L * 7) {
                        d("收到视频push，与文件diff相隔太近，跳过本次diff")
                        return@runCatching
                    }
                    if (DiffSuppressor.isSuppressingDiff()){
                        d("正抑制 diff,取消diff")
                        return@runCatching
                    }
                    d("收到视频视频push")
                    lastVideoDiffTime = currentTime
                    CloudImageDelegate.startIncrementalVideoDiff(BaseApplication.getAppContext())
                }
                Unit
            }.onFailure {
                e(it)
            }
        }
        var lastImageDiffTime = TimeUtils.getTime()
        client.registerAction("cloud_image_diff_acton") { json: JSONObject ->
            runCatching {
                if (json.getString("flag") == SocketMsgEnum.CLOUD_IMAGE_DIFF.flag) {
                    val currentTime = TimeUtils.getTime()
                    if (currentTime - lastImageDiffTime < 1000L * 7) {
                        d("收到云图push太频繁，跳过本地diff")
                        return@runCatching
                    }
                    if (currentTime - lastCloudDiffTime < 1000L * 7) {
                        d("收到云图push，与文件diff相隔太近，跳过本地diff")
                        return@runCatching
                    }
                    // An image diff yields to a recent image, file or video diff, which makes it
                    // the lowest of the three.
                    if (currentTime - lastVideoDiffTime < 1000L * 7) {
                        d("收到云图push，与视频diff相隔太近，跳过本地diff")
                        return@runCatching
                    }
                    if (DiffSuppressor.isSuppressingDiff()){
                        d("正抑制 diff,取消diff")
                        return@runCatching
                    }
                    d("收到云图push")
                    lastImageDiffTime = currentTime
                    CloudImageDelegate.startIncrementalImageDiff(BaseApplication.getAppContext())
                }
                Unit
            }.onFailure {
                e(it)
            }
        }
        client.registerAction("sync_member_status_action") { json: JSONObject ->
            runCatching {
                // Reads the key "action" with optString, unlike the diff handlers. A missing key
                // gives an empty string that matches nothing.
                val action = json.optString("action")
                if (action == SocketMsgEnum.MEMBER_USER_STATUS_CHANGE.action) {
                    d("收到会员身份变化push，同步vip身份")
                    // AccountInfo.onLogin is posted to the main looper rather than run on the
                    // thread that delivered the push.
                    Handler(Looper.getMainLooper()).post {
                        AccountInfo.onLogin()
                    }
                }
                Unit
            }.onFailure {
                e(it)
            }
        }
    }

    /**
     * Removes the projection transport, the connection listener and all four push actions. The
     * network callback and socketInited are left for disconnect.
     */
    fun unregisterCallbacks() {
        Logger2.d("socket_tag", "unregister socket callbacks")
        ProjectionManager.instance.detachTransport()
        SocketClient.getInstance()?.let { client ->
            client.removeConnectionListener(socketListener)
            client.unregisterAction("cloud_file_diff_acton")
            client.unregisterAction("cloud_image_diff_acton")
            client.unregisterAction("cloud_video_diff_acton")
            client.unregisterAction("sync_member_status_action")
        }
    }

    /**
     * Re-attaches the projection transport and re-registers the push actions with fresh throttle
     * timestamps. The connection listener is not re-added here.
     */
    fun reattachProjection() {
        Logger2.d("socket_tag", "reattach projection transport")
        ProjectionManager.instance.attachTransport(projectionCallback)
        SocketClient.getInstance()?.let { client ->
            registerPushActions(client)
        }
    }

    /**
     * 注册并绑定设备
     */
    @Tag("bindDevice")
    fun bindDevice() {
        // Cached values, which default to empty strings when absent. The bind flag below is only
        // logged and does not gate connecting.
        val deviceId = ConfigStore.getInstance().getString("dss_device_id", "")
        val deviceToken = ConfigStore.getInstance().getString("dss_device_token", "")
        val isBound = AppConfig.getInstance().getBoolean("dss_device_bind", false)
        Logger2.d(
            "socket_tag",
            "dss bind start, cachedDeviceId=${deviceId.isNotBlank()}, cachedDeviceToken=${deviceToken.isNotBlank()}, bindFlag=$isBound"
        )
        // On registration with a non-blank device id, connect is called. It reads the device id
        // from ConfigStore, not from this response.
        BindDeviceHelper().bindWithCallback(object : BindDeviceHelper.DeviceRegisterBindCallback {
            override fun onRegisterResult(response: DeviceRegisterResponse?, errorCode: Int) {
                Logger2.d(
                    "socket_tag",
                    "dss register result, success=${response != null}, errorCode=$errorCode, deviceId=${response?.deviceId?.isNotBlank() == true}"
                )
                if (response?.deviceId?.isNotBlank() == true) {
                    connect()
                }
            }

            override fun onBindResult(success: Boolean, errno: Int, uidFromServer: String?) {
                Logger2.d(
                    "socket_tag",
                    "dss bind result, success=$success, errorCode=$errno, deviceId=${!uidFromServer.isNullOrBlank()}"
                )
            }
        })
        // With cached credentials, connect is tried at once without waiting for the helper. If
        // registration later succeeds as well, socketInited turns that second connect into a
        // no-op.
        if (deviceId.isNotBlank() && deviceToken.isNotBlank()) {
            connect()
        }
    }

    fun connect() {
        SocketClient.getInstance()?.let {
            val uk = AccountUtils.getInstance().uk
            val deviceId = ConfigStore.getInstance().getString("dss_device_id", "")
            // Example: uk 0, an empty device id, or an already-started connection each make
            // shouldConnect false, and nothing is sent.
            val shouldConnect = uk != 0L && deviceId.isNotEmpty() && !socketInited
            Logger2.d(
                "socket_tag",
                "socket connect check, ukValid=${uk != 0L}, deviceIdPresent=${deviceId.isNotEmpty()}, bindFlagNotRequired=true, initialized=$socketInited, clientType=80, uid=${AccountUtils.getInstance().uid}, deviceId=$deviceId, ready=$shouldConnect, uptimeMs=${SystemClock.elapsedRealtime()}"
            )
            if (shouldConnect) {
                // Marked before initDevice, so any later connect is refused until disconnect
                // resets the flag.
                socketInited = true
                it.initDevice(uk, deviceId, 80)
                it.pausePresenter()
                Logger2.d("socket_tag", "socket connect requested")
            }
        }
    }

    /**
     * Order: projection is told of the local exit, then listeners and actions are removed, then
     * the client callback is unregistered, and finally disconnect clears the waiting state and
     * socketInited.
     */
    fun unregister() {
        ProjectionManager.instance.onLocalExit(true)
        unregisterCallbacks()
        SocketClient.getInstance()?.let {
            it.unregisterCallback()
        }
        disconnect()
    }

    fun disconnect() {
        Logger2.d("socket_tag", "socket disconnect requested")
        // Cleared before unregistering, so a retry already posted to mainHandler returns early
        // instead of reconnecting.
        waitingForNetwork = false
        unregisterNetworkCallback()
        SocketClient.getInstance()?.let {
            it.refreshPresenter()
        }
        // Reset last, so the next connect can initialise the device again.
        socketInited = false
    }

}
