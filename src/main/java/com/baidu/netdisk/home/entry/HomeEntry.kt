/*
 * Starts the home host screen by class name from any context, adding a new-task flag when the
 * context is not an activity.
 */
package com.baidu.netdisk.home.entry

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Entry of the home module that the route netdisk://com.baidu.netdisk.tv.home/page/home reaches:
 * opens the home host screen. The host is named by class, so the module keeps no compile-time
 * tie to it.
 */
object HomeEntry {
    private const val HOME_ACTIVITY = "com.baidu.netdisk.home.HomeActivity"

    fun open(context: Context) {
        // setClassName only builds the component; if no such activity is declared, the failure
        // surfaces in startActivity.
        val intent = Intent().setClassName(context, HOME_ACTIVITY)
        // Started from a non-activity context (application, service), the host needs its own task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
