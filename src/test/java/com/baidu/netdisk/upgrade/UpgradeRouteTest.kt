/*
 * Checks the upgrade entry of PackageControlContext on a channel that may upgrade itself. It saves
 * and restores ArchitectureConstants' channel fields and drives the offer through the
 * clientupdate.standin.offer system property. With no offer, the call shows no dialog within 3 s.
 * With the 99.0.0 offer, the personal-center form with showUpdatePopup false still shows none,
 * while the positional form shows a dialog within 10 s with the change log and title.
 * waitForDialog pumps the main looper and sleeps until a dialog is showing or time runs out.
 */
package com.baidu.netdisk.upgrade

import android.app.Dialog
import android.os.Looper
import android.widget.TextView
import com.baidu.netdisk.kernel.architecture.ArchitectureConstants
import com.baidu.netdisk.tv.personalcenter.PrivacyAgreementActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_package_control.PackageControlContext
import java.time.Duration

/**
 * App upgrade through the route package-control/upgrade/core/start on a channel that may upgrade
 * itself: the update service stand-in offers nothing (no dialog), then offers 99.0.0 (the guide
 * dialog shows its change log).
 */
@RunWith(RobolectricTestRunner::class)
class UpgradeRouteTest {

    /**
     * The original channel values are captured when the instance is created, so clear() can put
     * them back.
     */
    private val channelNum = ArchitectureConstants.CHANNEL_NUM
    private val fromChannel = ArchitectureConstants.FROM_CHANNEL

    @After
    fun clear() {
        // The offer property is removed, so later tests start with no offer.
        System.clearProperty("clientupdate.standin.offer")
        ArchitectureConstants.CHANNEL_NUM = channelNum
        ArchitectureConstants.FROM_CHANNEL = fromChannel
    }

    @Test
    fun upgradeDialogOnlyForAnOfferedVersion() {
        // Both channel fields are set to the same value, so the route sees one consistent channel.
        ArchitectureConstants.CHANNEL_NUM = "1523a"
        ArchitectureConstants.FROM_CHANNEL = "1523a"
        // The activity is used only as a host for the dialog.
        val activity = Robolectric.buildActivity(PrivacyAgreementActivity::class.java).setup().get()

        PackageControlContext.upgradeCoreStart(activity, false, true, {}, {}, {}, {})
        // With no offer set, nothing may show within 3 s.
        assertNull(waitForDialog(3000))

        // The offer is JSON with vercode 990000, vername 99.0.0, a change log and force "0".
        System.setProperty(
            "clientupdate.standin.offer",
            """{"vercode":"990000","vername":"99.0.0","changelog":"更快的播放","force":"0"}"""
        )
        // the personal center's form, asking for no popup: no guide dialog
        PackageControlContext.upgradeCoreStart(activity, {}, {}, {}, {}, showUpdatePopup = false, forceUpdate = false)
        // With an offer present, this call form still shows no dialog.
        assertNull(waitForDialog(3000))

        PackageControlContext.upgradeCoreStart(activity, false, true, {}, {}, {}, {})
        // A longer 10 s limit, because this call has to fetch and handle the offer.
        val dialog = waitForDialog(10000)
        assertNotNull(dialog)
        val texts = texts(dialog!!.window!!.decorView)
        // The whole text list is the failure message, so a miss shows what the dialog held.
        assertTrue(texts.toString(), texts.any { it.contains("更快的播放") })
        assertTrue(texts.toString(), texts.contains("发现新版本"))
    }

    /**
     * The deadline is in wall-clock time. Each round advances the looper clock by 100 ms, returns
     * the latest dialog if it is showing, and sleeps 50 ms so background threads can run. It
     * returns null when time runs out.
     */
    private fun waitForDialog(ms: Long): Dialog? {
        val deadline = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /**
     * Unlike the player tests' walk, this keeps TextViews whether shown or not.
     */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
