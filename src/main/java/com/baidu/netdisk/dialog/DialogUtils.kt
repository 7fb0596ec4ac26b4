/*
 * Shows a non-cancellable data-cleared alert at most once per activity while it is on screen.
 */
package com.baidu.netdisk.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.baidu.netdisk.R
import java.io.File
import java.util.WeakHashMap

/**
 * The dialog that tells the user the app's data was cleared while it was running; the app has to
 * be closed then, so every button runs the caller's listener.
 */
object DialogUtils {

    /**
     * Weak keys let a finished activity and its dialog be collected without an explicit remove.
     */
    private val shown = WeakHashMap<Activity, AlertDialog>()

    @JvmStatic
    fun showDialogIfNeeded(activity: Activity, listener: DialogInterface.OnClickListener) {
        // Nothing is shown while the app's data directory still exists, or when the activity is
        // finishing.
        if (activity.isFinishing || File(activity.applicationInfo.dataDir).exists()) {
            return
        }
        // A dialog that was dismissed for this activity is replaced by a new one; a visible one
        // blocks the call.
        if (shown[activity]?.isShowing == true) {
            return
        }
        shown[activity] = AlertDialog.Builder(activity)
            .setMessage(R.string.ui_app_data_cleared)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, listener)
            .show()
    }
}
