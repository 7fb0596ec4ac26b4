/*
 * Checks, under Robolectric, that resolveColor and resolveDrawable both read a color written as a
 * literal value in an attribute set rather than as a resource reference.
 */
package com.baidu.netdisk.ui.utils.resources

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceUtilsTest {

    @Test
    fun aLiteralColorAttributeIsReadAsItIs() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The attribute holds the literal #ffff0000, opaque red, with no resource reference behind
        // it.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.textColor, "#ffff0000").build()
        val a = activity.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.textColor))
        // Red must come back, not the green passed as the third argument.
        assertEquals(0xffff0000.toInt(), resolveColor(a, 0, 0xff00ff00.toInt()))
        assertEquals(0xffff0000.toInt(), (resolveDrawable(a, 0) as ColorDrawable).color)
        // Recycling returns the TypedArray to the system, so it comes after both reads.
        a.recycle()
    }
}
