/*
 * Receives the host's activity and fragment lifecycle events as well as app exit. Every event
 * except app exit carries the Activity it concerns. An implementation is installed through
 * setLifecycleProvider and fetched with getLifecycle.
 */
package com.baidu.netdisk.framework

import android.app.Activity
import androidx.fragment.app.Fragment

interface FrameworkLifecycle {
    fun onFragmentAttached(
        activity: Activity,
        fragment: Fragment
    )

    fun onFragmentDetached(
        activity: Activity,
        fragment: Fragment
    )

    fun onActivityCreate(activity: Activity)
    fun onActivityStart(activity: Activity)
    fun onActivityResume(activity: Activity)
    fun onActivityPause(activity: Activity)
    fun onActivityVisibilityChanged(activity: Activity, visible: Boolean)
    fun onActivityStop(activity: Activity)

    fun onAppExit()
}
