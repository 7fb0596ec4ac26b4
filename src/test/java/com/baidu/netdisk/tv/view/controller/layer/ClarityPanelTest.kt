/*
 * Checks the player's clarity buttons. Clicking 1080p on an account without membership must leave
 * targetClarity off 1080p with no resolution switch requested. Clicking a free clarity different
 * from the current one must set targetClarity to it. The served file is 4096 zero bytes and the
 * test never waits for playback. It waits only until the view model has a file and a clarity, then
 * follows each click with idle() so the work posted to the main thread runs.
 */
package com.baidu.netdisk.tv.view.controller.layer

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The clarity panel refuses a member clarity to an unpaid account (the guide shows instead and the
 * player keeps its clarity), while a free clarity goes to the player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class ClarityPanelTest {

    @get:Rule
    val drive = ServedDrive()

    @Test
    fun memberClarityIsRefusedToAnUnpaidAccountAndAFreeOneSwitches() {
        drive.file("movies/a.mp4", ByteArray(4096))
        val player = openFromFolder("/movies", "/movies/a.mp4")
        val viewModel = ViewModelProvider(player)[VideoPlayerViewModel::class.java]
        // Both values must be set before clicking, since the free choice below depends on the
        // current clarity.
        waitFor { viewModel.videoFile.value != null && viewModel.clarity.value != null }

        player.findViewById<View>(R.id.resolution_1080p).performClick()
        idle()
        // A refused click must not move targetClarity to 1080p or start a switch.
        assertNotEquals(VideoPlayResolution.RESOLUTION_1080P, viewModel.targetClarity.value)
        assertTrue(!viewModel.resolutionChangeRequested)

        // Picks whichever of 360p and 480p is not current, so the click is a real change. For
        // example, current 360p picks 480p, and anything else picks 360p.
        val free = if (viewModel.clarity.value == VideoPlayResolution.RESOLUTION_360P)
            VideoPlayResolution.RESOLUTION_480P else VideoPlayResolution.RESOLUTION_360P
        // Maps the chosen clarity to its button id, so the click matches the value asserted
        // afterwards.
        player.findViewById<View>(if (free == VideoPlayResolution.RESOLUTION_360P) R.id.resolution_360p else R.id.resolution_480p).performClick()
        idle()
        assertEquals(free, viewModel.targetClarity.value)
    }

    /** Lists the folder into the app's file provider and opens the video as the folder list does. */
    private fun openFromFolder(dir: String, path: String): VideoPlayerActivity {
        drive.listFolder(dir)
        return drive.openVideo(dir, path)
    }

    /**
     * Ten 50 ms steps advance the paused main looper's clock by 500 ms, running posts that fall
     * due in that span.
     */
    private fun idle() {
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    /**
     * No state description is given, so a timeout reports only that the condition never held.
     */
    private fun waitFor(condition: () -> Boolean) = localserver.waitFor(15_000, condition = condition)
}
