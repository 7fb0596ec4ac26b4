/*
 * Checks that the generated home route resolves and that calling it opens the home activity from a
 * plain activity built by Robolectric.
 */
package com.lanbevo

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rubik.generate.context.netdisk_com_baidu_netdisk_tv_home.HomeContext
import rubik.generate.root.init

/**
 * The generated home route goes through the router and the generated factory to HomeAggregate,
 * whose method opens the home screen.
 */
@RunWith(RobolectricTestRunner::class)
class RubikRouteTest {

    @Test
    fun pageHomeRouteReachesHomeAggregate() {
        // Initializes the router before the home context is used.
        Rubik.init()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        var touched = false
        var missed = false
        // The route must call the touch block and not the miss block.
        HomeContext.touch { touched = true }.miss { missed = true }
        assertTrue(touched)
        assertFalse(missed)

        HomeContext.pageHome(activity)

        // pageHome starts the next activity from the given one, so its intent is read from that
        // activity's shadow.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.baidu.netdisk.home.HomeActivity", started.component?.className)
    }
}
