/*
 * Tests the video player's layers over MP4 files the served drive generates with writeMp4.
 * openFromFolder lists the folder, lets a test change the drive in between, then opens the file
 * through drive.openVideo with a video-suffix selection. Key presses go through dispatchKeyEvent,
 * and waitFor polls via localserver.waitFor, reporting the test's `state` lambda on timeout. Two
 * tests work on the episode presenter and the ratio panel directly instead of on the open player.
 */
package com.baidu.netdisk.tv.view.controller

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.base.utils.FileType
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.core.viewmodel.VideoSettingPanelViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.tv.view.controller.layer.anthology.VideoTitlePresenter
import com.baidu.netdisk.tv.view.controller.layer.moresettings.RatioSettingPanel
import localserver.writeMp4
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The player's layers over a served video: title and duration show; Back hides the title and control
 * bars; Down opens the setting tabs with the first tab's panel, Back closes them. A listed video that the
 * server no longer has shows the app's error text instead of playing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class VideoLayersTest {

    @get:Rule
    val drive = ServedDrive()

    /**
     * Passed to every waitFor call, so each test sets it before polling to get useful timeout
     * messages.
     */
    private var state: () -> String = { "" }

    @Test
    fun layersShowTitleAndTimeHideOnBackAndTheSettingTabsOpenAndClose() {
        // A 120 s clip is why the duration is expected as 02:00.
        writeMp4(drive.file("movies/trip.mp4"), 120, 1280, 720)
        val player = openFromFolder("/movies", "/movies/trip.mp4")
        val viewModel = ViewModelProvider(player)[VideoPlayerViewModel::class.java]
        val panel = ViewModelProvider(player)[VideoSettingPanelViewModel::class.java]
        // A lambda because the tab row is looked up anew at each check.
        val tabs = { player.findViewById<View>(R.id.anthology).parent as View }
        state = { "playing=${viewModel.vastView?.isPlaying} action=${panel.panelMessage.value} " +
            "title=${player.findViewById<TextView>(R.id.video_title_text)?.text} " +
            "duration=${player.findViewById<TextView>(R.id.video_total_duration)?.text}" }

        // Playback starts first; the title and duration are filled only after that and are polled
        // separately.
        waitFor { viewModel.vastView?.isPlaying == true }
        waitFor { player.findViewById<TextView>(R.id.video_title_text).text.contains("trip") }
        waitFor { player.findViewById<TextView>(R.id.video_total_duration).text.toString() == "02:00" }

        // Back while the bars show hides them; the player stays
        val bar = player.findViewById<View>(R.id.video_seekbar).parent as View
        // The control bar is visible right after playback starts, before any key.
        assertEquals(View.VISIBLE, bar.visibility)
        press(player, KeyEvent.KEYCODE_BACK)
        waitFor { bar.visibility == View.GONE }
        assertEquals(View.GONE, (player.findViewById<View>(R.id.video_title_text).parent as View).visibility)
        // Back with the bars showing only hides them and does not finish the activity.
        assertFalse(player.isFinishing)

        // Down opens the tabs; the focused first tab shows its panel
        press(player, KeyEvent.KEYCODE_DPAD_DOWN)
        // Both the tab row and the panel message are waited for, since the message is set when the
        // focused first tab opens its panel.
        waitFor { tabs().visibility == View.VISIBLE && panel.panelMessage.value == "setting_anthology_action" }
        assertEquals(true, viewModel.settingPanelVisible.value)

        // Back closes them
        press(player, KeyEvent.KEYCODE_BACK)
        waitFor { tabs().visibility == View.GONE }
        // Closing the tabs posts a close action of its own to the panel's message.
        assertEquals("setting_close_action", panel.panelMessage.value)
        assertEquals(false, viewModel.settingPanelVisible.value)
    }

    @Test
    fun aVideoTheServerNoLongerHasShowsTheAppsError() {
        val file = drive.file("movies/gone.mp4")
        writeMp4(file, 60, 1280, 720)
        // The file is deleted after listing, so the provider still lists it while the server can
        // no longer serve it.
        val player = openFromFolder("/movies", "/movies/gone.mp4") { file.delete() }
        val viewModel = ViewModelProvider(player)[VideoPlayerViewModel::class.java]
        val error = player.findViewById<TextView>(R.id.video_error_text)
        state = { "error=${viewModel.playerError.value?.errorNo} text=${error.text} playing=${viewModel.vastView?.isPlaying}" }

        waitFor { error.visibility == View.VISIBLE }
        // The shown text must equal the error's own resolved message, not just be any text.
        assertEquals(viewModel.playerError.value!!.resolveMessage(player), error.text.toString())
        assertTrue(error.text.isNotEmpty())
        assertFalse(viewModel.vastView?.isPlaying == true)
    }

    @Test
    fun anEpisodeLabelScrolledAwayNoLongerFollowsTheSelectedEpisode() {
        writeMp4(drive.file("movies/trip.mp4"), 120, 1280, 720)
        val player = openFromFolder("/movies", "/movies/trip.mp4")
        val panel = ViewModelProvider(player)[VideoSettingPanelViewModel::class.java]
        // A standalone presenter whose view holder reads the player's selectedIndex, so a change
        // there could reach it.
        val presenter = VideoTitlePresenter()
        val holder = presenter.onCreateViewHolder(FrameLayout(player)) as VideoTitlePresenter.TitleViewHolder
        presenter.onBindViewHolder(holder, "1-10")
        // scrolled out of the row: the holder goes back to the pool, its label white
        presenter.onUnbindViewHolder(holder)
        val white = holder.titleView.currentTextColor
        // Selecting episode 5 after unbind must leave the colour untouched.
        panel.selectedIndex.value = 5
        assertEquals(white, holder.titleView.currentTextColor)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    fun aSettingTabsTitleTakesItsSizeOnceScaledOnADenseScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val panel = RatioSettingPanel(activity)
        activity.setContentView(panel)
        // updateUi applies the panel's sizes after it is attached.
        panel.updateUi()
        // A delta of 0 demands exact equality of the pixel sizes.
        assertEquals(activity.resources.getDimension(R.dimen.dimen_12dp),
            panel.findViewById<TextView>(R.id.ratio_tip).textSize, 0f)
    }

    /** Lists the folder into the app's file provider and opens the file as the folder list does. */
    private fun openFromFolder(dir: String, path: String, afterListing: () -> Unit = {}): VideoPlayerActivity {
        drive.listFolder(dir)
        // Runs between listing and opening, so the listing already holds the file when the drive
        // changes.
        afterListing()
        // The selection limits the listing to server paths with video suffixes.
        return drive.openVideo(dir, path, FileType.getFileSelection("server_path", FileType.VIDEO_SUFFIX))
    }

    private fun press(player: VideoPlayerActivity, key: Int) {
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
    }

    /**
     * Fails after 15 s with the current `state` text.
     */
    private fun waitFor(condition: () -> Boolean) = localserver.waitFor(15_000, state, condition)
}
