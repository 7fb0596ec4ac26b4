/*
 * Puts a guide template on the served drive, asks the business-guide service from the registry for
 * the play-speed guide on a bare activity, and polls the fragment manager until the privilege
 * dialog shows the served title. The test then checks the dialog's privilege list and that the
 * account still has no VIP. A click on the left product button is expected to start the cashier
 * activity and to report false to the close callback, with the account still without VIP.
 */
package com.baidu.netdisk.businessplatform

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.account.AccountInfo
import com.baidu.netdisk.businessplatform.dialog.BusinessPrivilegeGuideDialog
import com.baidu.netdisk.tv.business.cashier.CashierActivity
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IBusinessGuideService
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A VIP-only action of an account without VIP (the player's speed guide) shows the privilege offer
 * that the server's guide template gives; choosing its product opens the cashier, and the account
 * stays without VIP.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class PrivilegeGuideTest {

    @get:Rule
    val drive = ServedDrive()

    @Test
    fun unpaidAccountGetsTheServedOfferAndItsProductOpensTheCashier() {
        // The template's two privilege entries are what the adapter count checks below, and its
        // one product is expected on the left product button that the click targets.
        drive.server.putConfig("membership_guide_template", """{"cfg_version":1,"template_data":{
            "guide_type":"privilege_guide","main_text":"Speed up with SVIP","sub_text":"Play at 2x",
            "privilege_list":[{"privilege_text":"2x speed"},{"privilege_text":"HD sound"}],
            "product_list":[{"product_text":"Open SVIP","action_id":"pay"}]}}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Stays null until the service calls back; the final check expects false, so a missing
        // callback fails as surely as a true one.
        var closed: Boolean? = null

        (ServiceRegistry.getServices()["business_guide"] as IBusinessGuideService)
            .showBusinessGuide(activity, "tv_playspeed", "", "", { closed = it }, null)

        var dialog: BusinessPrivilegeGuideDialog? = null
        waitFor {
            // The dialog is added later than the call, so it is looked up again on every poll;
            // matching the title as well waits until the served text is bound, not just until the
            // fragment exists.
            dialog = activity.supportFragmentManager.fragments.filterIsInstance<BusinessPrivilegeGuideDialog>().firstOrNull()
            dialog?.view?.findViewById<TextView>(R.id.tv_title)?.text?.toString() == "Speed up with SVIP"
        }
        val view = dialog!!.requireView()
        assertEquals(2, view.findViewById<RecyclerView>(R.id.rv_business_guide_privilege).adapter?.itemCount)
        assertFalse(AccountInfo.isVip() || AccountInfo.isSVip())

        view.findViewById<android.view.View>(R.id.product_button_left).performClick()
        // Peeking leaves the started intent queued, so the next assertion can take it with
        // nextStartedActivity.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(CashierActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(false, closed)
        assertFalse(AccountInfo.isVip() || AccountInfo.isSVip())
    }

    /**
     * Every wait in this test passes the same 10_000 limit to the local server's polling helper.
     */
    private fun waitFor(condition: () -> Boolean) = localserver.waitFor(10_000, condition = condition)
}
