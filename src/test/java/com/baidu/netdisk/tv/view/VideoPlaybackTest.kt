/*
 * Drives a full playback round trip against the ServedDrive rule. It writes a 120 s MP4 into the
 * served folder, lists the folder, and opens the file into VideoPlayerActivity. The test then
 * waits on the VideoPlayerViewModel's player to play, pause on OK, and resume on OK. It leaves
 * after seeking to 40 s and reopens the file to see playback start there. Each wait goes through
 * waitFor, which gives up after 20 s and reports the `state` description. That description is
 * reassigned once each player exists, so a timeout describes the one being waited on.
 */
package com.baidu.netdisk.tv.view

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import localserver.writeMp4
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * A served video opened from its folder plays in the player screen: its title shows, OK pauses and
 * resumes it, and the position left on exit is where it starts when opened again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class VideoPlaybackTest {

    @get:Rule
    val drive = ServedDrive()

    /**
     * Empty until a player exists, so a wait that fails before then has nothing to report.
     */
    private var state: () -> String = { "" }

    @Test
    fun playsServedVideoPausesResumesAndResumesWhereLeft() {
        // mkdirs runs first because writeMp4 is given a path inside the movies folder, which must
        // already exist.
        writeMp4(File(drive.drive, "movies").apply { mkdirs() }.resolve("holiday.mp4"), 120, 1280, 720)
        // a device has its network state as a sticky broadcast; the player's network layer reads it
        ApplicationProvider.getApplicationContext<Application>().sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val player = openFromFolder("/movies", "/movies/holiday.mp4")
        val viewModel = ViewModelProvider(player)[VideoPlayerViewModel::class.java]
        state = { "file=${viewModel.videoFile.value?.serverPath} playing=${viewModel.vastView?.isPlaying} " +
            "pos=${viewModel.vastView?.currentPosition} error=${viewModel.playerError.value}" }

        // vastView stays null until the player builds it. Comparing with == true keeps the wait
        // false instead of throwing.
        waitFor { viewModel.vastView?.isPlaying == true }
        assertEquals("/movies/holiday.mp4", viewModel.videoFile.value?.serverPath)
        // texts keeps only shown TextViews, so a title hidden in a gone layer does not satisfy
        // this.
        waitFor { texts(player.window.decorView).any { it.contains("holiday") } }

        // OK pauses, OK again resumes
        press(player, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { viewModel.vastView?.isPaused == true }
        press(player, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { viewModel.vastView?.isPlaying == true }

        // leaving at 40 s records the position; opening the file again starts there
        viewModel.vastView!!.seekTo(40_000L)
        // Leaving is held back until the position reaches 40 000 ms, so the recorded position is
        // at least that. The elvis 0 keeps the wait false while vastView is null.
        waitFor { (viewModel.vastView?.currentPosition ?: 0) >= 40_000 }
        // Two Backs are sent. Back while the bars show only hides them, as the layers test checks,
        // so one alone may leave the player open.
        player.onBackPressed()
        player.onBackPressed()
        waitFor { player.isFinishing }

        // A new activity gets a new view model, so starting at 40 s has to come from the position
        // recorded on exit.
        val again = openFromFolder("/movies", "/movies/holiday.mp4")
        val viewModel2 = ViewModelProvider(again)[VideoPlayerViewModel::class.java]
        state = { "again playing=${viewModel2.vastView?.isPlaying} pos=${viewModel2.vastView?.currentPosition} " +
            "last=${viewModel2.videoFile.value?.lastPlayPosition}" }
        // Both conditions are awaited together, because playing alone would already hold at 0
        // before any resume.
        waitFor { viewModel2.vastView?.isPlaying == true && (viewModel2.vastView?.currentPosition ?: 0) >= 40_000 }
    }

    /** Lists the folder into the app's file provider and opens the file as the folder list does. */
    private fun openFromFolder(dir: String, path: String): VideoPlayerActivity {
        // The folder is listed before openVideo, so the file is in the provider when the player
        // looks it up. The sort order is by file name.
        drive.listFolder(dir)
        return drive.openVideo(dir, path, sortOrder = "file_name")
    }

    /**
     * Depth-first over the tree. isShown also requires every ancestor to be visible, so text
     * inside hidden bars is dropped.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * DOWN then UP, like a real key press, so handlers acting on either edge both see it.
     */
    private fun press(player: VideoPlayerActivity, key: Int) {
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
    }

    /**
     * `state` is read when each wait begins, so a wait reports whichever description was assigned
     * before it.
     */
    private fun waitFor(condition: () -> Boolean) = localserver.waitFor(20_000, state, condition)
}
