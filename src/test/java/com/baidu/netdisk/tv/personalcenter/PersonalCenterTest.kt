/*
 * Tests the personal center with a signed-in account against the served drive: each test applies a
 * login for account 7 itself, writes served files and opens pages from a bare FragmentActivity.
 * The main test follows one page through its name, the quota, help, cache cleaning, version check,
 * VIP card and privacy tab, then the standalone privacy route. The second test checks that each
 * tab of the member agreement page loads its own served text. Waits use idleUntil, which sleeps
 * and advances the main looper's clock until a condition holds; @After logs the account out again.
 */
package com.baidu.netdisk.tv.personalcenter

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.model.AuthBean
import com.baidu.netdisk.tv.business.cashier.CashierActivity
import com.baidu.netdisk.utils.FileSizeUtils
import com.baidu.netdisk.videotest.view.VideoTestActivity
import localserver.ServedDrive
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_personal_center.PersonalCenterContext
import java.nio.file.Files
import java.time.Duration

/**
 * The personal center as the info bar's profile button opens it (route personal-center/page/main):
 * the signed-in account's name, the served quota, and where its entries lead.
 */
@RunWith(RobolectricTestRunner::class)
class PersonalCenterTest {

    /**
     * The rule is given account id 7 and login = false; each test signs in itself with bduid 7.
     */
    @get:Rule
    val drive = ServedDrive("7", login = false)

    /**
     * Clears the login that applyLogin set inside the test.
     */
    @After
    fun logout() = AccountUtils.getInstance().logout(ApplicationProvider.getApplicationContext())

    @Test
    fun showsAccountAndQuotaAndOpensItsEntries() {
        // passportUname is the name the page is expected to show in user_name.
        AccountUtils.getInstance().applyLogin(AuthBean().apply {
            bduid = "7"; bduss = "bduss-7"; passportUname = "tester"
        }, false)
        // A 3 MiB file makes the used quota exactly 3 * 1024 * 1024 bytes, the figure the expected
        // usage string is built from.
        drive.file("movies/a.mp4", ByteArray(3 * 1024 * 1024))
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // The generated route context starts the activity from home, and Robolectric records it as
        // the next started activity.
        PersonalCenterContext.pageMain(home)
        val started = shadowOf(home).nextStartedActivity
        assertEquals(PersonalCenterActivity::class.java.name, started.component!!.className)
        val center = Robolectric.buildActivity(PersonalCenterActivity::class.java, started).setup().get()

        assertEquals("tester", center.findViewById<TextView>(R.id.user_name).text.toString())
        // The quota total expected is the size of the host file store that holds the drive folder.
        val total = Files.getFileStore(drive.drive.toPath()).totalSpace
        // Both halves go through the same formatting helper the page uses, so the check does not
        // depend on its unit format.
        val usage = "${FileSizeUtils.formatSizeShort(3L * 1024 * 1024)}/${FileSizeUtils.formatSizeShort(total)}"
        val quota = center.findViewById<TextView>(R.id.quota)
        // The quota arrives from the server asynchronously, so the text is polled.
        idleUntil { quota.text.toString() == usage }

        // help and feedback: the dialog with the QR for the phone, then its video self-test button
        center.findViewById<View>(R.id.help_feedback).performClick()
        // The cast throws if the newest dialog is of another type.
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        val qr = dialog.findViewById<ImageView>(R.id.qr_image)
        // The QR image is produced asynchronously and shows only once it is a bitmap.
        idleUntil { qr.drawable is BitmapDrawable }
        dialog.findViewById<View>(R.id.video_test_button).performClick()
        // Reading nextStartedActivity consumes the recorded start.
        assertEquals(VideoTestActivity::class.java.name, shadowOf(center).nextStartedActivity.component!!.className)

        // clear cache: measured, cleaned, the result shown in place of the "cleaning" toast
        center.findViewById<View>(R.id.cache_clean).performClick()
        // Checked right after the click, before any idling, so the "cleaning" text must be shown
        // at once.
        assertTrue(texts(center.window.decorView).contains("正在清理缓存"))
        // Matched by suffix so any text before the result, such as a size, is allowed.
        idleUntil { texts(center.window.decorView).any { it.endsWith("缓存已清理") } }
        // Once the result shows, the "cleaning" text must be gone from the view tree.
        assertFalse(texts(center.window.decorView).contains("正在清理缓存"))

        // version check: its animated "checking" tip (this channel does not upgrade itself)
        center.findViewById<View>(R.id.update_inpect).performClick()
        idleUntil { texts(center.window.decorView).contains(center.getString(R.string.inspect_updater_apk)) }

        // the VIP card opens the cashier
        center.findViewById<View>(R.id.personal_info_container).performClick()
        // Peeking does not consume the start, so the next line can still read it.
        idleUntil { shadowOf(center).peekNextStartedActivity() != null }
        assertEquals(CashierActivity::class.java.name, shadowOf(center).nextStartedActivity.component!!.className)

        // the privacy entry moves the page's navigation to the privacy page, whose tab shows the text
        // that the served protocol config points at
        drive.file(".config/netdisk_wangpan_protocol.json", ("{\"cfg_list\":[{\"node_key\":\"privacy_policy_tv\"," +
            "\"url\":\"${drive.server.baseUrl()}/protocol/privacy.json\"}]}").toByteArray())
        // Both served files exist before the click, so the privacy page finds the config entry and
        // the text it points at.
        drive.file(".assets/protocol/privacy.json", "[{\"type\":\"title\",\"content\":\"隐私政策\"}]".toByteArray())
        center.findViewById<View>(R.id.privacy).performClick()
        // Idling lets the navigation transaction complete before the destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.privacyFragment, center.findNavController(R.id.nav_controller).currentDestination!!.id)
        // Focusing the tab, not clicking it, is what makes the page load its text.
        center.findViewById<View>(R.id.privacy_protocal).requestFocus()
        idleUntil { center.findViewById<TextView>(R.id.protocol_text).text.toString().contains("隐私政策") }

        // the standalone privacy route
        PersonalCenterContext.pageStandaloneprivacy(home)
        assertEquals(PrivacyAgreementActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun memberAgreementTabsShowTheirOwnTexts() {
        // No user name is set here, since only the agreement page is tested.
        AccountUtils.getInstance().applyLogin(AuthBean().apply { bduid = "7"; bduss = "bduss-7" }, false)
        val base = drive.server.baseUrl()
        // Two config entries, each pointing at its own served text, so a mix-up of tabs shows the
        // wrong terms.
        drive.file(".config/netdisk_wangpan_protocol.json", ("{\"cfg_list\":[" +
            "{\"node_key\":\"vipduty_tv\",\"url\":\"$base/protocol/vip.json\"}," +
            "{\"node_key\":\"autoduty_tv\",\"url\":\"$base/protocol/auto.json\"}]}").toByteArray())
        drive.file(".assets/protocol/vip.json", "[{\"type\":\"title\",\"content\":\"会员服务条款\"}]".toByteArray())
        drive.file(".assets/protocol/auto.json", "[{\"type\":\"title\",\"content\":\"自动续费条款\"}]".toByteArray())
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PrivacyAgreementActivity.startMemberAgreement(caller)
        val page = Robolectric.buildActivity(PrivacyAgreementActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        val text = page.findViewById<TextView>(R.id.protocol_text)

        // the tab labelled 自动续费协议 shows the auto-renew terms, the one labelled 会员服务协议 the member service terms
        val autoTab = page.findViewById<TextView>(R.id.privacy_protocal)
        // On this page the privacy_protocal view holds the auto-renew label.
        assertEquals(page.getString(R.string.member_auto_privacy), autoTab.text.toString())
        autoTab.requestFocus()
        idleUntil { text.text.isNotEmpty() }
        assertTrue(text.text.toString(), text.text.contains("自动续费条款"))
        page.findViewById<View>(R.id.user_protocal).requestFocus()
        // Waits for the auto-renew text to be replaced, not just for any text, since the old text
        // is still non-empty.
        idleUntil { !text.text.contains("自动续费条款") && text.text.isNotEmpty() }
        assertTrue(text.text.toString(), text.text.contains("会员服务条款"))
    }

    /**
     * Depth-first walk that collects the text of every TextView, subclasses included, and ignores
     * other views.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Each round sleeps 50 ms for background work, then advances the main looper 100 ms so delayed
     * posts such as toasts and animated tips run; it fails after 20 s.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }
}
