/*
 * Asks the user whether an incoming cast should replace the current one, using the pending request
 * held by ProjectionManager. Accept and reject both end in answer, which reports once to
 * onReplaceConfirmed and finishes the page. onDestroy reports a rejection if the page closes
 * unanswered while the manager is still in REPLACE_CONFIRM.
 */
package com.baidu.netdisk.tv.view.projection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.baidu.netdisk.projection.ProjectionManager
import com.baidu.netdisk.projection.model.ProjectionPhase
import com.baidu.netdisk.tv.video.R

/**
 * 投屏抢占确认页：另一台设备请求投屏时，由用户决定是否替换当前投屏。
 */
class ProjectionConfirmationActivity : Activity() {

    /**
     * Set before reporting, so onDestroy does not send a second answer.
     */
    private var answered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pending = ProjectionManager.get().state().pendingRequest
        if (pending == null) {
            // With no pending request the page closes at once, without setting a layout.
            finish()
            return
        }
        setContentView(R.layout.activity_projection_confirmation)
        findViewById<TextView>(R.id.projection_confirm_message).text =
            getString(R.string.projection_confirm_message, pending.sourceDeviceName)
        findViewById<TextView>(R.id.projection_confirm_accept).setOnClickListener { answer(true) }
        findViewById<TextView>(R.id.projection_confirm_reject).setOnClickListener { answer(false) }
        // Accept gets focus first, so pressing OK straight away accepts.
        findViewById<TextView>(R.id.projection_confirm_accept).requestFocus()
    }

    private fun answer(accept: Boolean) {
        answered = true
        ProjectionManager.get().onReplaceConfirmed(accept)
        finish()
    }

    override fun onDestroy() {
        // Leaving the page without an answer keeps the current cast.
        if (!answered && ProjectionManager.get().state().phase == ProjectionPhase.REPLACE_CONFIRM) {
            ProjectionManager.get().onReplaceConfirmed(false)
        }
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // NEW_TASK lets the page start from a context that is not an activity.
            context.startActivity(
                Intent(context, ProjectionConfirmationActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
