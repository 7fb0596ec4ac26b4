/*
 * Java-callable pass-through to DialogUtils.showDialogIfNeeded, so the dialog appears only under
 * that method's conditions.
 */
package com.baidu.netdisk.dialog

import android.app.Activity
import android.content.DialogInterface

/**
 * The same dialog as [DialogUtils], for callers outside the activity base.
 */
object DialogHelper {
    @JvmStatic
    fun showDialog(activity: Activity, listener: DialogInterface.OnClickListener) {
        DialogUtils.showDialogIfNeeded(activity, listener)
    }
}
