/*
 * Each test builds a real activity through Robolectric and drives one widget from the outside. One
 * test installs a single menu item and clicks its view. One swaps the global
 * ResourceHelper.resources for an override before the bar is built. One finishes the activity a
 * ResultView was made with.
 */
package com.baidu.netdisk.ui.view.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.baidu.netdisk.component_ui_widget.R
import com.baidu.netdisk.ui.utils.resources.IUIKitResources
import com.baidu.netdisk.ui.utils.resources.ResourceHelper
import com.baidu.netdisk.ui.view.widget.bottombar.UIEditBottomBar
import com.baidu.netdisk.util.receiver.ResultView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The edit bar shows the menu items a caller builds, and a result view reaches the activity it was
 * made for until that activity finishes.
 */
@RunWith(RobolectricTestRunner::class)
class UiWidgetsTest {

    @Test
    fun editBottomBarShowsTheItemsACallerBuilds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = UIEditBottomBar(activity)
        var clicked = false
        // MenuItem is made through its no-argument constructor, so the anonymous subclass fills
        // its fields in init. The tag is the key that findMenuView uses below.
        bar.menuItems = listOf(object : UIEditBottomBar.MenuItem() {
            init {
                text = "删除"
                tag = "delete"
                enable = true
                onClickListener = android.view.View.OnClickListener { clicked = true }
            }
        })
        // Finds the view the bar made for the item tagged "delete". The text, enabled state and
        // click are all checked on that one view.
        val item = bar.findMenuView("delete")
        assertEquals("删除", item.findViewById<TextView>(R.id.ui_id_menu_text).text.toString())
        assertTrue(item.isEnabled)
        // The click reaches the listener set on the item, which flips clicked.
        item.performClick()
        assertTrue(clicked)
    }

    @Test
    fun editBottomBarTakesItsColorFromAnInstalledOverride() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // ResourceHelper.resources is shared by every test. This override answers every color id
        // with red, so a red background can only come from it.
        ResourceHelper.resources = object : IUIKitResources {
            override fun getColor(resId: Int) = Color.RED
            override fun getDrawable(resId: Int): Drawable? = null
        }
        // The finally block puts the override back to null even when the assertion fails, so later
        // tests do not inherit red.
        try {
            assertEquals(Color.RED, (UIEditBottomBar(activity).background as ColorDrawable).color)
        } finally {
            ResourceHelper.resources = null
        }
    }

    @Test
    fun resultViewReachesItsActivityUntilItFinishes() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The subclass exposes getActivity through activity(). refresh gets an empty body because
        // only the activity link is checked.
        val view = object : ResultView(activity) {
            override fun refresh() {}
            fun activity() = getActivity()
        }
        assertSame(activity, view.activity())
        // After finish the same view reports null rather than the finishing activity.
        activity.finish()
        assertNull(view.activity())
    }
}
