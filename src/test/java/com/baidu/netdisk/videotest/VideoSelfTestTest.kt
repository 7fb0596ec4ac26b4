package com.baidu.netdisk.videotest

import android.app.Dialog
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.videotest.testcontrol.TestContext
import com.baidu.netdisk.videotest.testcontrol.playtest.PlaybackStep
import com.baidu.netdisk.videotest.view.VideoTestActivity
import com.baidu.vast.TextureMediaPlayer
import localserver.writeMp4
import localserver.ServedDrive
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The video self-test: after its guide, each step plays its test video on the player, shows the
 * step on screen and asks its questions after ten seconds of playback; the answers lead on to the
 * next step, and the last one to the closing dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class VideoSelfTestTest {

    @get:Rule
    val drive = ServedDrive()

    @After
    fun tearDown() {
        System.clearProperty("vast.standin.durationMs")
    }

    @Test
    fun stepsPlayAskAndFinish() {
        // the test videos, served where the steps' addresses point (the stand-in can't read an MP4's length by URL)
        for (name in listOf("720_265", "1080_265", "4k_265")) {
            writeMp4(File(drive.drive, ".assets/samples").apply { mkdirs() }.resolve("$name.mp4"), 30, 1280, 720)
        }
        System.setProperty("vast.standin.durationMs", "30000")
        val activity = Robolectric.buildActivity(VideoTestActivity::class.java).setup().get()
        val status = activity.findViewById<TextView>(R.id.status_text)

        answer("\u64ad\u653e\u81ea\u68c0", R.id.button_right) // guide: start
        val shown = ArrayList<String>()
        while (true) {
            waitFor { dialogTitle() != null && dialogTitle() != "\u64ad\u653e\u81ea\u68c0" }
            if (dialogTitle() == "\u68c0\u6d4b\u5b8c\u6210\uff0c\u611f\u8c22\u53cd\u9988") break
            shown.add(status.text.toString())
            answer("\u753b\u9762\u662f\u5426\u9ed1\u5c4f\uff1f", R.id.button_right)   // no black screen
            answer("\u64ad\u653e\u662f\u5426\u4e00\u76f4\u5728\u7f13\u51b2\uff1f", R.id.button_right) // no endless buffering
            answer("\u64ad\u653e\u662f\u5426\u5361\u987f\uff1f", R.id.button_right)   // no stutter
        }
        assertEquals(listOf("720P\u64ad\u653e", "1080P\u64ad\u653e", "\u539f\u753b\u64ad\u653e", "2\u500d\u901f\u64ad\u653e"), shown)
    }

    @Test
    fun aPlayErrorIsRecordedAsOne() {
        // no test video is served: the player reports a read error before it plays
        val activity = Robolectric.buildActivity(VideoTestActivity::class.java).setup().get()
        val result = PlaybackStep().runStep(TestContext(), FrameLayout(activity))
        waitFor { result.value != null }
        val bundle = result.value!!.resultExtra!!
        assertEquals(TextureMediaPlayer.ERROR_IO, bundle.getInt("error_number"))
        assertFalse(bundle.containsKey("hard_decode_error_number"))
    }

    private fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun dialogTitle(): String? = latestDialog()?.findViewById<TextView>(R.id.title)?.text?.toString()

    /** Waits for the dialog with this title and presses one of its buttons. */
    private fun answer(title: String, button: Int) {
        waitFor { dialogTitle() == title }
        latestDialog()!!.findViewById<TextView>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out; dialog: ${dialogTitle()}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(10)
        }
    }
}
