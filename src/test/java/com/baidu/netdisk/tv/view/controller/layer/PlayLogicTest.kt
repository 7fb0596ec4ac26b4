package com.baidu.netdisk.tv.view.controller.layer

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.tv.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import localserver.writeMp4
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The play logic's keys and switches: each RIGHT steps the seek target 10 s ahead of where the key
 * was pressed, LEFT steps back, and leaving the seek bar (BACK) moves the player there; a clarity
 * chosen while playing switches the playing stream in place, and a speed reaches the player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class PlayLogicTest {

    @get:Rule
    val drive = ServedDrive()

    private var state: () -> String = { "" }

    @Test
    fun rightAndLeftKeysStepTheSeekAndBackLandsThere() {
        val (player, viewModel) = playTrip { "playing=${it.vastView?.isPlaying} pos=${it.vastView?.currentPosition} " +
            "seeking=${it.seekingLiveData.value} base=${it.seekBaseSecond} offset=${it.positionHint.value}" }

        repeat(3) { press(player, KeyEvent.KEYCODE_DPAD_RIGHT) }
        press(player, KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue(state(), viewModel.seekingLiveData.value == true)
        assertEquals(state(), 20, viewModel.positionHint.value)
        val target = (viewModel.seekBaseSecond + 20) * 1000L

        // BACK closes the seek bar, which lands the seek: well within the 20 s that playing would take
        press(player, KeyEvent.KEYCODE_BACK)
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val position = viewModel.vastView!!.currentPosition
        assertTrue(state(), position >= target && position < target + 3_000)
        assertEquals(0, viewModel.positionHint.value)
    }

    @Test
    fun clarityAndSpeedChosenWhilePlayingReachThePlayer() {
        val (_, viewModel) = playTrip { "clarity=${it.clarity.value} switching=${it.resolutionChangeRequested} " +
            "view=${it.vastView?.id} pos=${it.vastView?.currentPosition}" }
        val view = viewModel.vastView
        val target = if (viewModel.clarity.value == VideoPlayResolution.RESOLUTION_360P)
            VideoPlayResolution.RESOLUTION_480P else VideoPlayResolution.RESOLUTION_360P
        viewModel.vastView!!.seekTo(30_000L)

        assertTrue(state(), viewModel.changeResolutionToPlay(target))
        waitFor { viewModel.clarity.value == target }
        // the same player switched its stream: no restart from the file's start, and the switch is over
        assertTrue(state(), view === viewModel.vastView && viewModel.vastView!!.currentPosition >= 30_000L)
        assertTrue(state(), !viewModel.resolutionChangeRequested && viewModel.switchResolutionResult.value == true)

        // a speed goes to the player, and the player's report of it becomes the current speed
        viewModel.setSpeed(SpeedUpRate.ONE_POINT_FIVE)
        waitFor { viewModel.speedRate.value == SpeedUpRate.ONE_POINT_FIVE }
        assertEquals(1.5f, viewModel.vastView!!.playRate, 0.001f)
    }

    @Test
    fun tripleSpeedReportedByThePlayerBecomesTheCurrentSpeed() {
        val (_, viewModel) = playTrip { "speed=${it.speedRate.value} rate=${it.vastView?.playRate}" }
        viewModel.setSpeed(SpeedUpRate.TRIPLE)
        waitFor { viewModel.vastView?.playRate == 3.0f }
        waitFor { viewModel.speedRate.value == SpeedUpRate.TRIPLE }
    }

    @Test
    fun aDecodeSwitchWhilePlayingGoesOnWhereItPlayed() {
        val (player, viewModel) = playTrip { "view=${it.vastView?.id} playing=${it.vastView?.isPlaying} pos=${it.vastView?.currentPosition}" }
        viewModel.vastView!!.seekTo(60_000L)
        waitFor { viewModel.seekPosition.value == 60 }
        val view = viewModel.vastView

        // software decoding rebuilds the player, which goes on from 60 s, not from the start
        val software = player.findViewById<View>(R.id.moresetting_software_decode)
        software.performClick()
        waitFor { viewModel.vastView !== view && viewModel.vastView?.isPlaying == true }
        assertTrue(state(), viewModel.vastView!!.currentPosition >= 60_000L)
        // and the decode panel checks the software item that was chosen
        assertEquals(View.VISIBLE, software.findViewById<View>(R.id.check_icon).visibility)
    }

    /** Plays movies/trip.mp4 (120 s) from its folder until it has played a moment; [describe] tells a failed wait. */
    private fun playTrip(describe: (VideoPlayerViewModel) -> String): Pair<VideoPlayerActivity, VideoPlayerViewModel> {
        writeMp4(File(drive.drive, "movies").apply { mkdirs() }.resolve("trip.mp4"), 120, 1280, 720)
        ApplicationProvider.getApplicationContext<Application>().sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val player = openFromFolder("/movies", "/movies/trip.mp4")
        val viewModel = ViewModelProvider(player)[VideoPlayerViewModel::class.java]
        state = { describe(viewModel) }
        waitFor { viewModel.vastView?.isPlaying == true && (viewModel.vastView?.currentPosition ?: 0) > 0 }
        return player to viewModel
    }

    /** Lists the folder into the app's file provider and opens the video as the folder list does. */
    private fun openFromFolder(dir: String, path: String): VideoPlayerActivity {
        drive.listFolder(dir)
        return drive.openVideo(dir, path)
    }

    private fun press(player: VideoPlayerActivity, key: Int) {
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    private fun waitFor(condition: () -> Boolean) = localserver.waitFor(20_000, state, condition)
}
