/*
 * Opens a served 120-second video with an .srt beside it, picks the subtitle through remote key
 * presses, and checks that its line appears only from 20 seconds on and disappears when subtitles
 * are turned off. press feeds key events through the window's ViewRootImpl, giving it window focus
 * first, so focus search behaves as on a device. choose drives the setting tabs to the subtitle
 * panel and walks the focus to a named entry. The state lambda gives each waitFor a description of
 * position and visible texts for its failure message.
 */
package com.baidu.netdisk.tv.subtitle

import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import localserver.ServedDrive
import localserver.writeMp4
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowViewRootImpl
import java.time.Duration

/**
 * A served .srt beside the video, chosen in the player's subtitle panel, shows its line over the
 * picture at the line's time; 不显示字幕 takes it away.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class SubtitleTest {

    @get:Rule
    val drive = ServedDrive()

    /**
     * This starts empty and is replaced once the player exists, so waits report current playback
     * position and texts.
     */
    private var state: () -> String = { "" }

    @Test
    fun aChosenSrtShowsItsLineAtItsTimeAndGoesWhenSwitchedOff() {
        // Leaving touch mode lets views take focus the way remote navigation needs.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        writeMp4(drive.file("movies/clip.mp4"), 120, 1280, 720)
        // The cue runs from 20 to 60 seconds, inside the 120-second video.
        drive.file("movies/clip.srt", "1\n00:00:20,000 --> 00:01:00,000\nHello from clip.srt\n".toByteArray())
        drive.listFolder("/movies")
        val player = drive.openVideo("/movies", "/movies/clip.mp4")
        val viewModel = ViewModelProvider(player)[VideoPlayerViewModel::class.java]
        val position = { viewModel.vastView?.currentPosition ?: 0 }
        val shown = { texts(player.window.decorView).contains("Hello from clip.srt") }
        state = { "pos=${position()} shown=${shown()} texts=${texts(player.window.decorView)}" }
        waitFor { viewModel.vastView?.isPlaying == true }

        choose(player, "clip.srt", KeyEvent.KEYCODE_DPAD_RIGHT)
        // Choosing must finish before 20 seconds, so the line cannot already be due; once shown,
        // the position must be past 20 seconds.
        assertTrue(state(), position() < 20_000)
        waitFor { shown() }
        assertTrue(state(), position() >= 20_000)

        choose(player, "不显示字幕", KeyEvent.KEYCODE_DPAD_LEFT)
        waitFor { !shown() }
    }

    /** Down opens the setting tabs, the focus moves to 字幕, Up enters its panel, [key] moves to the named entry, OK. */
    private fun choose(player: VideoPlayerActivity, name: String, key: Int) {
        press(player, KeyEvent.KEYCODE_DPAD_DOWN)
        player.findViewById<View>(R.id.subtitle).requestFocus()
        // The panel is ready once its list shows the wanted entry.
        waitFor { name in texts(player.findViewById(R.id.subtitle_recycler)) }
        press(player, KeyEvent.KEYCODE_DPAD_UP)
        val focused = { texts(player.window.decorView.findFocus()) }
        // At most four presses are made, stopping as soon as the focused view contains the name.
        repeat(4) { if (name !in focused()) press(player, key) }
        assertTrue("focus: ${focused()}", name in focused())
        press(player, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /**
     * Only shown TextViews count, so closed panels and hidden lines never match.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A key of the remote as the device's input delivers it: to the focused view, else the focus moves its way. */
    private fun press(player: VideoPlayerActivity, key: Int) {
        val root = player.window.decorView.viewRootImpl
        // Key dispatch needs window focus, so the window is given it first if missing.
        if (!player.window.decorView.hasWindowFocus()) Shadow.extract<ShadowViewRootImpl>(root).callWindowFocusChanged(true)
        val now = SystemClock.uptimeMillis()
        // Down and up use the same down time, 50 ms apart, and the looper then runs 50 ms so the
        // key's handling finishes.
        root.dispatchInputEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, key, 0))
        root.dispatchInputEvent(KeyEvent(now, now + 50, KeyEvent.ACTION_UP, key, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /**
     * Waits last up to 20 seconds and use state for their failure message.
     */
    private fun waitFor(condition: () -> Boolean) = localserver.waitFor(20_000, state, condition)
}
