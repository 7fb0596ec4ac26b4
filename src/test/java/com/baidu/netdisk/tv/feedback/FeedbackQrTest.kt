/*
 * Adds FeedbackFragment to a bare activity, waits for its QR bitmap and decodes it with ZXing. It
 * then talks to the local server directly over HTTP in the phone's place. The identity from the QR
 * is used both to read back what the screen stored and to set status 1. The test then advances the
 * looper in 5 s steps until the screen shows a toast. idleUntil fails after 20 s of real time.
 */
package com.baidu.netdisk.tv.feedback

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.baidu.netdisk.tv.personalcenter.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.net.URLDecoder
import java.time.Duration

/**
 * Help and feedback: the screen stores the device's data with the server (/api/cstore/set), shows the
 * QR code for the phone, and reports once the phone has handled it (status 1 in /api/cstore/get).
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackQrTest {

    @get:Rule
    val drive = ServedDrive("42")

    @Test
    fun qrForThePhoneThenHandledOnThePhone() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FeedbackFragment()).commitNow()
        val qrImage = activity.findViewById<ImageView>(R.id.qr_image)

        idleUntil { qrImage.drawable is BitmapDrawable }
        val content = decode((qrImage.drawable as BitmapDrawable).bitmap)
        // The decoded text is the assertion message, so a failure shows what the QR held.
        assertTrue(content, content.startsWith("netdisktv://qr_info?identity="))
        // The identity is URL-decoded from the QR text and then placed into the server urls as it
        // is.
        val identity = URLDecoder.decode(content.substringAfter("identity="), "UTF-8")
        // What the phone would read back: the device data the screen stored.
        val stored = URL("${drive.server.baseUrl()}/api/cstore/get?identity=$identity&type=data").readText()
        assertTrue(stored, stored.contains("ufo_feedback"))

        // The phone handles it; the screen's next poll (every 5 s) sees status 1.
        URL("${drive.server.baseUrl()}/api/cstore/set?identity=$identity&status=1").readText()
        // Each round moves the looper by one full poll period, so every round gives the screen
        // exactly one poll.
        idleUntil(stepMs = 5000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("\u5df2\u5728\u624b\u673a\u7aef\u5904\u7406", ShadowToast.getTextOfLatestToast())
    }

    /**
     * The deadline counts real time, not looper time; with 5000 ms steps the looper can move far
     * past 20 s before the deadline is reached.
     */
    private fun idleUntil(stepMs: Long = 100, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        }
    }

    private fun decode(bitmap: Bitmap): String {
        // getPixels fills the array row by row with a stride equal to the width, the layout
        // RGBLuminanceSource expects.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // HybridBinarizer turns the luminance into black and white; decode throws if no QR is
        // found, which fails the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
