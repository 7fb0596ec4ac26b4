/*
 * Describes the channel the projection feature talks over. A Listener receives session start,
 * state commands, session end, cancel, error and connection changes. In the other direction, the
 * caller sends reports, requests session state and sends confirms. Each of these calls is answered
 * through a callback that takes a result or an error. setEnabled switches the transport on or off,
 * and stop is offered as a separate call.
 */
package com.baidu.netdisk.projection

import com.baidu.netdisk.projection.model.ProjectionCommand
import com.baidu.netdisk.projection.model.ProjectionError
import com.baidu.netdisk.projection.model.ProjectionPlaylist
import com.baidu.netdisk.projection.model.ProjectionReport
import com.baidu.netdisk.projection.model.ProjectionReportResult
import com.baidu.netdisk.projection.model.ProjectionSession

import org.json.JSONException

interface ProjectionTransport {
    /**
     * 传输层事件
     */
    interface Listener {
        fun onSessionStarted(sessionId: String)
        fun onStateChanged(command: ProjectionCommand)
        fun onSessionEnded(sessionId: String)
        fun onSessionCancelled(sessionId: String)
        /**
         * Both the session id and the reason may be null.
         */
        fun onError(sessionId: String?, reason: String?)
        fun onConnected()
        fun onDisconnected()
    }

    /**
     * 设置传输层事件监听
     */
    fun setListener(listener: Listener)

    /**
     * 启停 transport
     */
    fun setEnabled(enabled: Boolean)

    /**
     *  report 接口，返回 report result
     */
    @Throws(JSONException::class)
    fun sendReport(report: ProjectionReport, callback: (ProjectionReportResult?, ProjectionError?) -> Unit)

    /**
     * The callback receives either a session snapshot or an error.
     */
    fun requestState(sessionId: String, callback: (ProjectionSession?, ProjectionError?) -> Unit)
    fun sendConfirm(sessionId: String, callback: (ProjectionPlaylist?, ProjectionError?) -> Unit)
    fun stop()
}
