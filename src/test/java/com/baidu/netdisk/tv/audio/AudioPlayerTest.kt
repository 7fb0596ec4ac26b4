/*
 * Plays WAV files written into a served music folder through AudioPlayerActivity, launched from a
 * bare activity, and checks the player's view model and views. Key presses go through press as a
 * down and up pair. waitFor polls with a 15 second limit and is handed the state lambda, which
 * tests set to a summary of file, playing flag, position, error or speed. Tests cover pausing and
 * resuming, seeking, moving on at a file's end, going back through the settings list, the error
 * for a file the server no longer has, resuming from a recorded position, triple speed and the
 * playlist address.
 */
package com.baidu.netdisk.tv.audio

import android.app.Activity
import android.view.KeyEvent
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.tv.audio.core.common.constant.SpeedUpRate
import com.baidu.netdisk.tv.audio.core.model.NetdiskAudioSource
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.audio.view.controller.AnthologyItemBridgeAdapter
import com.baidu.netdisk.tv.media.MediaVastView
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A served folder's audio file plays through the player screen that the folder list opens: its
 * title shows, OK pauses and resumes it, right seeks it, at its end the next file of the folder plays, and
 * the folder's list in the settings panel goes back to the previous one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class AudioPlayerTest {

    @get:Rule
    val drive = ServedDrive()

    /**
     * Starts empty; tests replace it with a summary of the view model, which is passed to
     * localserver.waitFor with every condition.
     */
    private var state: () -> String = { "" }

    @Test
    fun playsServedAudioPausesResumesSeeksAndGoesOnToTheNext() {
        // The 60 second length makes the later seek to 59 500 ms land half a second before the
        // end.
        drive.file("music/song.wav", wav(60))
        drive.file("music/tune.wav", wav(30))
        val player = openFromFolder("/music", "/music/song.wav")
        val viewModel = ViewModelProvider(player)[AudioPlayerViewModel::class.java]
        state = { "file=${viewModel.currentAudioFileLiveData.value?.serverPath} playing=${viewModel.vastView?.isPlaying} " +
            "pos=${viewModel.vastView?.currentPosition} error=${viewModel.audioErrorLiveData.value?.errorNo}" }

        waitFor { viewModel.vastView?.isPlaying == true }
        assertEquals("/music/song.wav", viewModel.currentAudioFileLiveData.value?.serverPath)
        // The title need only contain song, so added text or an extension still passes.
        waitFor { player.findViewById<TextView>(R.id.audio_title_text)?.text?.contains("song") == true }

        // OK pauses, OK again resumes
        press(player, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { viewModel.vastView?.isPaused == true }
        press(player, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { viewModel.vastView?.isPlaying == true }

        // right moves the seek mark on; OK confirms it and back, closing the controls, seeks there
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT)
        press(player, KeyEvent.KEYCODE_DPAD_RIGHT)
        press(player, KeyEvent.KEYCODE_DPAD_CENTER)
        press(player, KeyEvent.KEYCODE_BACK)
        // The two right steps are expected to carry the position to at least 20 000 ms of the 60
        // 000 ms file.
        waitFor { (viewModel.vastView?.currentPosition ?: 0) >= 20_000 }

        // the end of the first file plays the next one of the folder
        viewModel.vastView!!.seekTo(59_500L)
        // With half a second of song.wav left, its end comes quickly and tune.wav, the other file
        // of the listed folder, should follow and play.
        waitFor { viewModel.currentAudioFileLiveData.value?.serverPath == "/music/tune.wav" && viewModel.vastView?.isPlaying == true }

        // down opens the settings panel on the folder's list; its first entry goes back to the previous file
        press(player, KeyEvent.KEYCODE_DPAD_DOWN)
        // The settings panel's list is found by searching the window for the grid backed by
        // AnthologyItemBridgeAdapter; its first view holder must exist before it is clicked.
        waitFor { anthology(player.window.decorView)?.findViewHolderForAdapterPosition(0) != null }
        // Position 0 is song.wav, the file before tune.wav in the folder's list, so clicking it
        // goes back.
        anthology(player.window.decorView)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { viewModel.currentAudioFileLiveData.value?.serverPath == "/music/song.wav" && viewModel.vastView?.isPlaying == true }
    }

    @Test
    fun fileTheServerRefusesShowsTheAppsError() {
        val gone = drive.file("music/gone.wav", wav(10))
        drive.listFolder("/music")
        // The file is listed while it exists and deleted afterwards, so the app still has its
        // entry but the server can no longer serve it.
        gone.delete()
        val player = open("/music", "/music/gone.wav")
        val viewModel = ViewModelProvider(player)[AudioPlayerViewModel::class.java]
        waitFor { viewModel.audioErrorLiveData.value != null }
        // The error's message, resolved for this activity, must be non-empty and appear as the
        // text of some TextView in the window.
        val message = viewModel.audioErrorLiveData.value!!.resolveErrorMessage(player)
        assertTrue(message.isNotEmpty())
        assertTrue(texts(player.window.decorView).contains(message))
        // != true also passes when vastView is null.
        assertTrue(viewModel.vastView?.isPlaying != true)
    }

    @Test
    fun positionIsRecordedAndPlayResumesThere() {
        drive.file("music/song.wav", wav(60))
        drive.listFolder("/music")
        val first = open("/music", "/music/song.wav")
        val viewModel = ViewModelProvider(first)[AudioPlayerViewModel::class.java]
        waitFor { viewModel.vastView?.isPlaying == true }
        viewModel.vastView!!.seekTo(20_000L)
        // pausing records the position
        press(first, KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { viewModel.vastView?.isPaused == true }
        // Finishing leaves the 20 000 ms position recorded by the pause for the second launch,
        // which must start playing at or past it.
        first.finish()

        val again = open("/music", "/music/song.wav")
        val vm2 = ViewModelProvider(again)[AudioPlayerViewModel::class.java]
        waitFor { vm2.vastView?.isPlaying == true && (vm2.vastView?.currentPosition ?: 0) >= 20_000 }
    }

    @Test
    fun tripleSpeedBecomesTheCurrentSpeed() {
        drive.file("music/song.wav", wav(60))
        val player = openFromFolder("/music", "/music/song.wav")
        val viewModel = ViewModelProvider(player)[AudioPlayerViewModel::class.java]
        state = { "speed=${viewModel.getCurrentSpeed().value} rate=${viewModel.vastView?.playRate}" }
        waitFor { viewModel.vastView?.isPlaying == true }
        viewModel.setTargetSpeed(SpeedUpRate.TRIPLE)
        // The player's rate and the view model's current speed are awaited separately, so either
        // one lagging does not fail the test early.
        waitFor { viewModel.vastView?.playRate == 3.0f }
        waitFor { viewModel.getCurrentSpeed().value == SpeedUpRate.TRIPLE }
    }

    @Test
    fun thePlaylistRefreshGetsTheAddressPlaying() {
        drive.file("music/song.wav", wav(60))
        val player = openFromFolder("/music", "/music/song.wav")
        val viewModel = ViewModelProvider(player)[AudioPlayerViewModel::class.java]
        waitFor { viewModel.vastView?.isPlaying == true }
        // The cast reaches the m3u8 update listener of MediaVastView; the address it returns must
        // name the playing file, and it is also the assertion's message.
        val address = (viewModel.vastView as MediaVastView).updateM3u8Listener.onUpdateM3u8Listener()
        assertTrue(address, address.contains("song.wav"))
    }

    /**
     * Collects the text of every TextView under the view, depth first; other leaf views add
     * nothing.
     */
    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first HorizontalGridView whose adapter is an AnthologyItemBridgeAdapter,
     * searching depth first, or null if none is laid out yet.
     */
    private fun anthology(view: android.view.View): HorizontalGridView? =
        (view as? HorizontalGridView)?.takeIf { it.adapter is AnthologyItemBridgeAdapter }
            ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { anthology(g.getChildAt(it)) } }

    /** Lists the folder into the app's file provider and opens the file as the folder list does. */
    private fun openFromFolder(dir: String, path: String): AudioPlayerActivity {
        drive.listFolder(dir)
        return open(dir, path)
    }

    private fun open(dir: String, path: String): AudioPlayerActivity {
        // Robolectric does not start activities itself; the intent that launch sends is read from
        // the caller's shadow and built into the player by hand.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AudioPlayerActivity.launch(caller, NetdiskAudioSource(
            CloudFileContract.Files.getDirectoryImageUnionUri("$dir/", AccountUtils.getInstance().bduss),
            null, null, null, "file_name", path))
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(AudioPlayerActivity::class.java, intent).setup().get()
    }

    private fun press(player: AudioPlayerActivity, key: Int) {
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
        player.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, key))
    }

    private fun waitFor(condition: () -> Boolean) = localserver.waitFor(15_000, state, condition)

    /** A silent PCM WAV of the given length (8 kHz mono 8 bit), whose header gives the duration. */
    private fun wav(seconds: Int): ByteArray {
        // Mono 8 bit at 8 kHz is 8000 data bytes a second, so 60 seconds is 480 000 bytes.
        val data = 8000 * seconds
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size counts everything after its own field: the 36 remaining header bytes (44
        // minus 8) plus the data.
        header.put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
        // The fmt chunk: size 16, format 1 (PCM), 1 channel, 8000 samples a second, 8000 bytes a
        // second, block align 1, 8 bits per sample.
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000)
            .putShort(1).putShort(8)
        header.put("data".toByteArray()).putInt(data)
        // 8-bit PCM is unsigned with 0x80 as its midpoint, so every sample is silence.
        return header.array() + ByteArray(data) { 0x80.toByte() }
    }
}
