/*
 * Routes long-connection pushes from one shared SocketClient, obtained through the synchronized
 * companion getInstance, to business code. initDevice creates or updates the
 * SocketConnectionManager and registers this client as its callback. Connection calls made before
 * that find no manager and do nothing. onReceivePush parses each push, reads its "action" and
 * hands it to an interceptor registered for that action or otherwise to a SocketMsgFactory
 * handler. Separately, action handlers are run on demand by invokeByAction, and connection
 * listeners receive each SocketConnectionEvent, with the latest one kept for replay.
 */
package com.baidu.netdisk.socket

import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.socket.connection.SocketConnectionManager
import com.baidu.netdisk.utils.TimeUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

class SocketClient : SocketCallback {
    /**
     * Maps an action to its handler. Registering the same action again replaces the earlier
     * handler.
     */
    private val actionHandlers: HashMap<String, (JSONObject) -> Unit>? = HashMap()
    /**
     * The copy-on-write set drops duplicate listeners and lets dispatch iterate over a snapshot,
     * so a listener may add or remove listeners during its callback.
     */
    private val connectionListeners = CopyOnWriteArraySet<SocketConnectionListener>()

    private var lastConnectedTime: Long = 0L
    var tagResolver: ((String) -> Pair<List<String>, List<String>>)? = null

    /**
     * Volatile so an event stored by dispatchConnectionState on one thread is seen by
     * addConnectionListener on another. It starts as IDLE.
     */
    @Volatile
    private var connectionEvent = SocketConnectionEvent(SocketConnectionState.IDLE)

    fun registerAction(action: String, invoke: (JSONObject) -> Unit) {
        actionHandlers?.put(action, invoke)
    }

    fun unregisterAction(action: String) {
        actionHandlers?.get(action)
        actionHandlers?.remove(action)
    }

    /**
     * With notifyCurrent true, the new listener gets the last stored event at once. For example,
     * one added before any connection receives IDLE.
     */
    fun addConnectionListener(listener: SocketConnectionListener, notifyCurrent: Boolean = true) {
        connectionListeners.add(listener)
        if (notifyCurrent) {
            listener.onConnectionStateChanged(connectionEvent)
        }
    }

    fun removeConnectionListener(listener: SocketConnectionListener) {
        connectionListeners.remove(listener)
    }

    fun dispatchConnectionState(event: SocketConnectionEvent) {
        // Stored before notifying, so a listener added during this dispatch still gets this event
        // replayed.
        connectionEvent = event
        connectionListeners.forEach { listener ->
            runCatching {
                listener.onConnectionStateChanged(event)
            }.onFailure { e ->
                Logger2.debug("socket_tag", "connection listener failed: ${e.message}")
            }
        }
    }

    /**
     * An action with no registered handler only produces the log line.
     */
    fun invokeByAction(action: String, msg: JSONObject) {
        val socketMethod = actionHandlers?.get(action)
        Logger2.debug("socket_tag","socketManager  invokeByAction action:$action ${socketMethod != null}")
        socketMethod?.invoke(msg)
    }


    //长连接初始化
    fun initDevice(uk: Long, deviceId: String, clientType: Int) {
        // With no manager yet, one is constructed. Otherwise the existing manager takes the new
        // deviceId, uk and clientType through updateConnectInfo.
        if (SocketConnectionManager.getInstance() == null) {
            SocketConnectionManager(deviceId, uk, clientType)
            Logger2.debug("socket_tag","第一次初始化Presenter，传入DeviceId、uk、clientType:$clientType")
        } else {
            SocketConnectionManager.getInstance()!!.updateConnectInfo(deviceId, uk, clientType)
            Logger2.debug("socket_tag","更新DeviceId、uk:$uk、clientType:$clientType")
        }

        // Runs on every initDevice call, after the manager exists.
        registerCallback()
    }

    fun pausePresenter() {
        // Each of these forwards to the manager and does nothing while getInstance() returns null.
        SocketConnectionManager.getInstance()?.startConnect()
    }

    fun refreshPresenter() {
        SocketConnectionManager.getInstance()?.logout()
    }

    fun setInterval(interval: Int) {
        SocketConnectionManager.getInstance()?.setHeartBeatInterval(interval)
    }

    fun stopSession() {
        SocketConnectionManager.getInstance()?.resetHeartBeatInterval()
    }

    override fun onReceivePush(result: String?) {
        Logger2.debug("socket_tag","业务层收到长连接回调 result : $result")
        //如果是JSON格式，尝试解析消息类型，根据不同的业务处理
        try {
            val resultInfo = JSONObject(result)
            // A push without an "action" key makes getString throw JSONException, so the push is
            // logged and dropped.
            val action = resultInfo.getString("action")
            Logger2.debug("socket_tag","收到长连接解析回调 action : $action flag : ${resultInfo.optString("flag")}")

            // An interceptor takes precedence over the factory path and receives the raw string,
            // not the parsed object.
            if (action.isNotEmpty() && interceptors.containsKey(action)) {
                Logger2.debug("socket_tag","收到长连接解析回调 interceptor")
                val callback = interceptors[action]
                callback?.onReceivePush(result)
            } else {
                //存在对应关系
                val callback = SocketMsgFactory.createHandler(action)
                //生成对应的任务进行处理
                callback?.dispatch(resultInfo)
                // The handler is null only for an empty action, and the dispatch is then skipped.
                Logger2.debug("socket_tag","消息处理器 $callback")
            }
        } catch (e: JSONException) {
            // Only JSON errors are caught here; anything a processor throws reaches the caller.
            Logger2.debug("socket_tag","长连接解析错误 : $e")
        }

    }

    override fun onSocketConnected() {
        // Throws if the manager instance is null.
        Logger2.debug("socket_tag","长连接建立成功 : 当前状态 -> ${SocketConnectionManager.getInstance()!!.isConnected()}")
        lastConnectedTime = TimeUtils.getTime()
        // Listeners get CONNECTED with reason NONE and retryCount 0.
        dispatchConnectionState(SocketConnectionEvent(SocketConnectionState.CONNECTED))
    }

    private fun registerCallback() {
        SocketConnectionManager.getInstance()?.registerCallback(this)
    }

    fun unregisterCallback() {
        SocketConnectionManager.getInstance()?.unregisterCallback(this)
    }

    private var interceptors = HashMap<String, SocketCallback>()

    fun addInterceptor(tag: String, callback: SocketCallback) {
        // A second interceptor for the same tag replaces the first.
        interceptors[tag] = callback
    }

    fun removeInterceptor(tag: String) {
        if (interceptors.containsKey(tag)) {
            interceptors.remove(tag)
        }
    }


    companion object Factory {
        private var instance: SocketClient? = null

        /**
         * The first caller creates the instance, and every later caller gets that same one.
         */
        @Synchronized
        fun getInstance(): SocketClient {
            if (instance == null) {
                instance = SocketClient()
            }
            return instance!!
        }

    }
}
