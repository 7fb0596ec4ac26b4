/*
 * Checks whether permissions are granted and delivers request outcomes to listeners kept in the
 * shared registry map keyed by time string. Instances hold no state of their own, so separate
 * instances and the shared one see the same listeners.
 */
package com.baidu.netdisk.platform.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("PermissionManager")
class PermissionManager {

    private fun hasPermission(context: Context, permissionName: String): Boolean {
        val isGranted = (ActivityCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED)
        d("has permission${permissionName} $isGranted")
        return isGranted
    }

    /**
     * An empty array counts as granted; the loop stops at the first missing permission.
     */
    fun hasPermissions(context: Context, permissionNames: Array<String>): Boolean {
        for (permissionName in permissionNames) {
            if (!hasPermission(context, permissionName)) {
                return false
            }
        }
        return true
    }

    fun dispatchResult(time: String, isGranted: Boolean) {
        // Removing before calling means a listener fires at most once per key; an unknown key does
        // nothing.
        getListeners().remove(time)?.let {
            if (isGranted) {
                it.onSuccess()
            } else {
                it.onDenied()
            }
        }
    }

    fun removeListener(time: String) {
        getListeners().remove(time)
    }

    fun checkPermission(context: Context, permissionNames: Array<String>): Boolean = hasPermissions(context, permissionNames)

    companion object {
        private val sharedInstance = PermissionManager()

        @JvmStatic
        fun getInstance(): PermissionManager = sharedInstance
    }
}
