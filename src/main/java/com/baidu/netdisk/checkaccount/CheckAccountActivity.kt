/*
 * Shows a full-screen dialog saying the account was logged out; its button starts logout through
 * LoginRegister. Each lifecycle override wraps its super call in try/catch and passes any
 * Throwable to GaeaExceptionCatcher.handler instead of letting it propagate. The dialog comes from
 * the "ui_framework" entry in ServiceRegistry.
 */
package com.baidu.netdisk.checkaccount

import android.os.Bundle
import android.view.View
import com.baidu.netdisk.account.R
import com.baidu.netdisk.account.provider.LoginRegister
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.torsavio.kotlin.extension.Tag

@Tag("CheckAccountActivity")
class CheckAccountActivity : TvBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // If no "ui_framework" service is registered or it is not an IUiFrameworkService, as?
            // yields null and no dialog is shown.
            val dialog =  (ServiceRegistry.services["ui_framework"] as? IUiFrameworkService)?.showFullDialog(
                this@CheckAccountActivity, 0,
                resources.getString(R.string.account_has_lagout), null, resources.getString(
                    R.string.account_has_lagout_ok
                ),  View.OnClickListener { LoginRegister().startLogout() },
                null,null,true,true)
            dialog?.show()
        } catch (t: Throwable) {
            // Also catches failures from super.onCreate, so the activity may continue after a
            // partial creation.
            GaeaExceptionCatcher.handler(t)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        try {
            super.onPostCreate(savedInstanceState)
        } catch (t: Throwable) {
            GaeaExceptionCatcher.handler(t)
        }
    }

    override fun onPostResume() {
        try {
            super.onPostResume()
        } catch (t: Throwable) {
            GaeaExceptionCatcher.handler(t)
        }
    }
}
