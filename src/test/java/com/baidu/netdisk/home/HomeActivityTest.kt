/*
 * Initialises the router, asks the generated home context to open the home page from a plain
 * activity, and launches the started intent as HomeActivity. It reads the tab titles from the tab
 * grid's children and expects the recent tab first, the member tab last and the first one
 * selected. Moving the selection to the last tab is expected to make a MemberFragment visible.
 */
package com.baidu.netdisk.home

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import com.baidu.netdisk.home.member.MemberFragment
import com.baidu.netdisk.tv.uiframework.infobar.CommonInfoBar
import com.lanbevo.Rubik
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_home.HomeContext
import rubik.generate.root.init

/**
 * Opens home as WelcomeActivity does (the router's home page) and checks the host's info bar and
 * first-level tabs.
 */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    // the home registers the device and opens its long connection: both stay on this machine
    @get:Rule
    val drive = ServedDrive(login = false)

    @Test
    fun homeRouteShowsInfoBarAndTabs() {
        // Registers the generated routes before pageHome is called.
        Rubik.init()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        HomeContext.pageHome(caller)
        val intent = shadowOf(caller).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, intent.component?.className)

        // Launching with the routed intent gives home the same intent the router built.
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        assertNotNull(home.findViewById<CommonInfoBar>(R.id.home_info_bar))
        val tabList = home.findViewById<HorizontalGridView>(R.id.tab_list)
        val titles = (0 until tabList.childCount).map {
            tabList.getChildAt(it).findViewById<TextView>(R.id.record_tab_title).text.toString()
        }
        assertEquals(home.getString(R.string.home_tab_recent), titles.first())
        assertEquals(home.getString(R.string.home_tab_member), titles.last())
        assertEquals(0, tabList.selectedPosition)

        // moving to the member tab shows its page in the tab container
        tabList.selectedPosition = titles.lastIndex
        // Idles so the selection change reaches the tab container before the visible fragments are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val shown = home.supportFragmentManager.fragments.filter { it.isVisible }
        assertTrue(shown.any { it is MemberFragment })
    }
}
