/*
 * Runs one permission request for the names passed in its launch intent, and reports the outcome
 * to a listener keyed by the intent's time string. On its first resume it either reports success
 * at once or asks for the permissions, through the runtime dialog or the app's system settings
 * page, both under request code 111. A failed dialog answer falls back to the settings page, and
 * the return from settings decides the final granted or denied result. Each outcome goes through
 * PermissionManager, which finds the listener in the shared registry, and then the activity
 * finishes.
 */
package com.baidu.netdisk.platform.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher

class PermissionActivity: AppCompatActivity() {

    private var mIsRequestPermissionByApi = false
    private lateinit var mPermissionNames: Array<String>
    private val mPermissionManager = PermissionManager()
    /**
     * Limits the check-and-request step to the first resume; returning from the dialog or settings
     * resumes the activity again and would otherwise start another request.
     */
    private var mIsFirstLaunched = true

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            mPermissionNames = intent.getStringArrayExtra("permissions_name_key")
            mIsRequestPermissionByApi = intent.getBooleanExtra("permissions_request_api", false)
        } catch (throwable: Throwable) {
            GaeaExceptionCatcher.handler(throwable)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        try {
            super.onPostCreate(savedInstanceState)
        } catch (throwable: Throwable) {
            GaeaExceptionCatcher.handler(throwable)
        }
    }

    override fun onPostResume() {
        try {
            super.onPostResume()
        } catch (throwable: Throwable) {
            GaeaExceptionCatcher.handler(throwable)
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            if (mIsFirstLaunched) {
                if (mPermissionManager.hasPermissions(this, mPermissionNames)) {
                    permissionsGranted()
                } else {
                    requestPermissions(mPermissionNames, mIsRequestPermissionByApi)
                }
                mIsFirstLaunched = false
            }
        } catch (throwable: Throwable) {
            GaeaExceptionCatcher.handler(throwable)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Empty or partly denied results, e.g. [GRANTED, DENIED], fall through to the settings
        // page rather than reporting denial directly.
        if (requestCode == 111) {
            if (isGranted(grantResults) && mPermissionManager.hasPermissions(this, mPermissionNames)) {
                permissionsGranted()
                return
            }
        }
        requestPermissions(mPermissionNames, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Any other return from settings reports denial, so this path ends the activity either
            // way.
            if (requestCode == 111 && mPermissionManager.hasPermissions(this, mPermissionNames)) {
                permissionsGranted()
                return
            }
            permissionsDenied()
        } catch (throwable: Throwable) {
            GaeaExceptionCatcher.handler(throwable)
        }
    }

    /**
     * Returns true for an empty array, so the caller also rechecks the actual permission state
     * before reporting success.
     */
    private fun isGranted(grantResults: IntArray): Boolean {
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    private fun requestPermissions(permissions: Array<String>, isRequestByApi: Boolean) {
        if (isRequestByApi) {
            ActivityCompat.requestPermissions(this, permissions, 111)
        } else {
            val intent = Intent().apply {
                action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.parse("package:$packageName")
            }
            startActivityForResult(intent, 111)
        }
    }

    /**
     * The time extra must match the key under which the caller registered its listener, or no
     * listener is notified.
     */
    private fun permissionsGranted() {
        val time = intent.getStringExtra("permissions_time_key")
        mPermissionManager.dispatchResult(time, true)
        finish()
    }

    private fun permissionsDenied() {
        val time = intent.getStringExtra("permissions_time_key")
        mPermissionManager.dispatchResult(time, false)
        finish()
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
            // Drops the listener if the activity ends without dispatching; if a result was already
            // dispatched, the key is gone and this removal does nothing.
            val time = intent.getStringExtra("permissions_time_key")
            mPermissionManager.removeListener(time)
        } catch (throwable: Throwable) {
            GaeaExceptionCatcher.handler(throwable)
        }
    }


}
