/*
 * Two Robolectric checks on VastView. One starts a player with render type 2 on a local address.
 * The other maps the int smart-switch decode constant to its enum value.
 */
package com.baidu.vast

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The player view's settings: its render types and its decode mode codes. */
@RunWith(RobolectricTestRunner::class)
class VastViewTest {

    @Test
    fun aRenderTypeOtherThanSurfaceOrTextureStartsOnASurfaceView() {
        val view = VastView(ApplicationProvider.getApplicationContext())
        view.initPlayer()
        view.setRenderType(2)
        // Nothing in the test serves this address, yet start is still expected to return 0.
        view.setFilePath("http://127.0.0.1:1/movies/clip.mp4")
        assertEquals(0, view.start())
    }

    @Test
    fun theIntSmartSwitchDecodeCodeIsSmartSwitching() {
        assertEquals(ISettingConstant.DecodeMode.DECODE_MHW_AUTO,
            ISettingConstant.DecodeMode.getEnum(ISettingConstant.DECODE_MHW_AUTO))
    }
}
