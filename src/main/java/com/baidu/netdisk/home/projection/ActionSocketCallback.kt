/*
 * Receives socket pushes for one registered action, logs them, and hands each non-null payload,
 * parsed as JSON, to the projection transport's handlePush. Connect notifications are ignored
 * here.
 */
package com.baidu.netdisk.home.projection

import android.os.SystemClock
import com.baidu.netdisk.kernel.logging.Logger2
import com.baidu.netdisk.socket.SocketCallback
import com.baidu.netdisk.socket.SocketClient
import org.json.JSONObject

class ActionSocketCallback(
    private val action: String,
    private val transport: ProjectionTransportImpl,
) : SocketCallback {

    override fun onReceivePush(result: String?) {
        Logger2.d(TAG, "socket push received, action=$action, payloadPresent=${!result.isNullOrBlank()}, socketConnected=${SocketClient.getInstance() != null}, uptimeMs=${SystemClock.elapsedRealtime()}")
        // Only null is skipped. A blank or malformed string still reaches the JSONObject
        // constructor, which throws JSONException.
        result?.let {
            transport.handlePush(JSONObject(it))
        }
    }

    override fun onSocketConnected() {
    }

    private companion object {
        private const val TAG = "socket_tag"
    }
}
