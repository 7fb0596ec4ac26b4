/*
 * Turns per-activity start and stop callbacks into one app-exit flow. The first started activity
 * begins the flow, and stopping the last started activity ends it.
 */
package com.baidu.netdisk.ubc

import android.app.Activity
import java.util.Collections
import java.util.IdentityHashMap

class ActivityTracker {
    /**
     * The set compares by identity, so two activities that are equal are still counted separately.
     * A repeated start of the same instance is ignored.
     */
    private val startedActivities = Collections.newSetFromMap<Activity>(IdentityHashMap())
    private var activeSession: ReportFlow.AppExitFlow? = null

    @Synchronized
    fun onActivityStarted(activity: Activity) {
        if (!startedActivities.add(activity)) {
            return
        }
        if (startedActivities.size == 1) {
            activeSession = TvUbcReporter.beginAppExit()
        }
    }

    @Synchronized
    fun onActivityStopped(activity: Activity) {
        if (!startedActivities.remove(activity) || startedActivities.isNotEmpty()) {
            return
        }
        val session = activeSession ?: return
        activeSession = null
        TvUbcReporter.endAppExit(session)
    }
}
