/*
 * Drives the search page as a user would. The info bar's search button is clicked on HomeActivity,
 * the started intent is captured, and SearchFileActivity is built from it. Queries are typed by
 * clicking the on-screen keyboard's key views one character at a time, and results are read from
 * the child rows of the result list. idleUntil advances the main looper's clock so debounces fire,
 * and a clicked image row must start the image browser.
 */
package com.baidu.netdisk.tv.search.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.home.HomeActivity
import com.baidu.netdisk.tv.image.view.ImageBrowserActivity
import com.baidu.netdisk.tv.search.R
import com.lanbevo.Rubik
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rubik.generate.root.init

/**
 * The info bar's search button opens the search page; keys typed on its keyboard list the
 * server's matches in the result list, a query with no match shows the empty state, and a
 * clicked image result opens the image browser.
 */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {

    @get:Rule
    val drive = ServedDrive()

    private fun idleUntil(check: () -> Boolean) {
        // Up to 200 rounds of 100 ms of looper time and a 25 ms sleep each; it returns quietly on
        // timeout, and the assertions that follow report the failure.
        for (i in 0 until 200) {
            // the app's delayed messages (debounces, change notifications) run on the host's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(25)
        }
    }

    private fun SearchFileActivity.type(text: String) {
        val keyboard = findViewById<VerticalGridView>(R.id.search_keyboard)
        // Each character needs a key whose label is exactly that character, case included; first
        // throws if no laid-out key matches.
        for (c in text) {
            val key = (0 until keyboard.childCount).map { keyboard.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_search_key)?.text.toString() == c.toString() }
            key.performClick()
        }
    }

    /**
     * Only laid-out rows with a filename view are counted, so other rows are skipped.
     */
    private fun RecyclerView.names(): List<String> = (0 until childCount).mapNotNull {
        getChildAt(it).findViewById<TextView>(R.id.filename)?.text?.toString()
    }

    @Test
    fun infoBarSearchListsMatchesAndOpensAnImage() {
        drive.file("photos/BEACH.jpg", ByteArray(64))
        drive.file("docs/plan.txt", "plan".toByteArray())
        // Routes are initialised before home is built.
        Rubik.init()

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.ll_search).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SearchFileActivity::class.java.name, intent.component?.className)

        // visible() attaches and lays out the views, so the keyboard and list have child views to
        // find.
        val search = Robolectric.buildActivity(SearchFileActivity::class.java, intent).setup().visible().get()
        search.type("BEA")
        val list = search.findViewById<RecyclerView>(R.id.list_recycler_view)
        idleUntil { list.names().isNotEmpty() }
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.search_result_container).visibility)
        // Of the two served files, only BEACH.jpg matches the query.
        assertEquals(listOf("BEACH.jpg"), list.names())

        // the image result opens as FileOpener decides: the image browser
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.filename) != null }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(search).nextStartedActivity
        assertNotNull(opened)
        assertEquals(ImageBrowserActivity::class.java.name, opened.component?.className)

        // a query with no match shows the empty state
        search.type("F")
        idleUntil { search.findViewById<View>(R.id.search_empty).visibility == View.VISIBLE }
        assertTrue(search.findViewById<View>(R.id.search_empty).visibility == View.VISIBLE)
    }
}
