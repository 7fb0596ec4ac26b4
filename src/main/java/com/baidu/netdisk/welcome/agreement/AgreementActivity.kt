/*
 * Gates app startup on the user agreement: onCreate either forwards straight to WelcomeActivity or
 * shows a StandAloneAgreementDialog and waits for a choice. The dialog is skipped when the channel
 * is in the primary list or acceptance is already stored in AgreementState. Accepting always goes
 * through AgreementState.acceptAgreement before WelcomeActivity starts and this activity finishes.
 * Declining takes two steps: the left button opens a confirm dialog from the ui_framework service,
 * and that dialog's deny button finishes the activity. Each lifecycle override hands any Throwable
 * to GaeaExceptionCatcher instead of letting it propagate.
 */
package com.baidu.netdisk.welcome.agreement

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.baidu.netdisk.tv.crash.GaeaExceptionCatcher
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IUiFrameworkService
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.baidu.netdisk.util.DeviceModelNames
import com.baidu.netdisk.welcome.R
import com.baidu.netdisk.welcome.WelcomeActivity
import com.torsavio.monitor.startup.AppStartupStatistics

class AgreementActivity : TvBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Startup timing for this create opens here and is closed on both normal exit paths;
            // the dialog path calls reset first.
            AppStartupStatistics().startStatistics("ac_default_create", "onCreate", false);
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_agreement)

            // The device name label is optional in the layout, and the ?. skips it when the view
            // is absent.
            findViewById<TextView>(R.id.nrta_number)?.text = DeviceModelNames.getDeviceName()
            if (AgreementState.isPrimaryChannel() || AgreementState.isAgreementAllowed()) {
                // the agreement is accepted automatically on secondary channels
                if (AgreementState.isSecondaryChannel() && !AgreementState.isAgreementAllowed()) {
                    // This is reached only when the channel is in both lists and nothing is stored
                    // yet, so the stored flag and any pending init are set before WelcomeActivity
                    // starts.
                    AgreementState.acceptAgreement()
                }
                startActivity(Intent(this, WelcomeActivity::class.java))
                finish()
                AppStartupStatistics().endStatistics("ac_default_create", "onCreate", false);
                return
            }

            AppStartupStatistics().reset()
            StandAloneAgreementDialog(this)
                    .setLeftButton(getString(R.string.disallow_agreement_text)) { _ ->
                        val dialog = ServiceRegistry.getServices()["ui_framework"]
                                ?.let {
                                    (it as? IUiFrameworkService)
                                            ?.showCancelableDialog(
                                                    this,
                                                    0,
                                                    getString(R.string.agreement_dialog_title),
                                                    getString(R.string.double_check_desc),
                                                    getString(R.string.disallow_button),
                                                    { _ -> finish() },
                                                    getString(R.string.allow_button),
                                                    { _ -> onAgreementAllowed() },
                                                    false
                                            )
                                }
                        // If the service is missing, is not an IUiFrameworkService, or yields no
                        // dialog, declining finishes at once; in every case the button wrapper
                        // then dismisses the agreement dialog itself.
                        dialog?.show() ?: finish()
                    }
                    .setRightButton(getString(R.string.allow_button)) { _ ->
                        onAgreementAllowed()
                    }
                    .setIsForbidBack(true)
                    .setIsCancelable(false)
                    .show()
            AppStartupStatistics().endStatistics("ac_default_create", "onCreate", false);
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    /**
     * Shared by the first dialog's right button and the confirm dialog's allow button.
     */
    private fun onAgreementAllowed() {
        AgreementState.acceptAgreement()
        startActivity(Intent(this, WelcomeActivity::class.java))
        finish()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        try {
            super.onPostCreate(savedInstanceState)
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }

    override fun onPostResume() {
        try {
            super.onPostResume()
        } catch (e: Throwable) {
            GaeaExceptionCatcher.handler(e)
        }
    }
}
