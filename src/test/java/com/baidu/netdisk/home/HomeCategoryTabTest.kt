/*
 * Puts one video folder on the drive, opens HomeActivity signed in, and polls the tab grid's
 * titles until the served category appears. The expected order is recent, all files, the category,
 * then member.
 */
package com.baidu.netdisk.home

import android.os.Looper
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A signed-in home asks the server for the category tabs and puts each before the member tab. (The
 * tab's page is not shown here: the category request that it starts runs on past the test, in
 * process-wide state, and would keep a later test's request of that type from listing; the start command's
 * runs show the page.)
 */
@RunWith(RobolectricTestRunner::class)
class HomeCategoryTabTest {

    @get:Rule
    val drive = ServedDrive()

    @Test
    fun servedCategoryBecomesATabBeforeMember() {
        drive.file("movies/a.mp4", ByteArray(20))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabList = home.findViewById<HorizontalGridView>(R.id.tab_list)
        // A function, not a value, so each poll reads the grid's children as they are at that
        // moment.
        fun titles() = (0 until tabList.childCount).map {
            tabList.getChildAt(it).findViewById<TextView>(R.id.record_tab_title).text.toString()
        }
        val end = System.currentTimeMillis() + 15000
        // Stops at 15 seconds without failing, and the assertion below then shows the titles
        // reached.
        while ("movies" !in titles() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf(home.getString(R.string.home_tab_recent), home.getString(R.string.home_tab_all_files),
            "movies", home.getString(R.string.home_tab_member)), titles())
    }
}
