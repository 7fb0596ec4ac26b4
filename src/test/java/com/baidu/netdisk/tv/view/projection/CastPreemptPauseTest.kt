package com.baidu.netdisk.tv.view.projection

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.model.CloudUserInfoBean
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.home.SocketManager
import com.baidu.netdisk.projection.ProjectionManager
import com.baidu.netdisk.projection.model.ProjectionPhase
import com.baidu.netdisk.socket.SocketServerAddress
import com.baidu.netdisk.socket.connection.SocketConnectionManager
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import localserver.LocalServerTest
import localserver.ServedDrive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/**
 * A second phone casts while the first one's video plays: the TV keeps the new cast pending for the user's
 * answer and pauses the playing video (the playback handler's pausePlayback reaches the player).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class CastPreemptPauseTest {

    @get:Rule
    val drive = ServedDrive()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private var state: () -> String = { "" }
    private val home = SocketManager()

    @After
    fun tearDown() {
        home.unregister()
        System.clearProperty(SocketServerAddress.PROPERTY)
        System.clearProperty(SocketServerAddress.KEY_PROPERTY)
    }

    private fun phoneCasts(session: String, path: String) {
        val fsids = URLEncoder.encode("[${drive.server.fsId(path)}]", "UTF-8")
        URL("${drive.server.baseUrl()}/cast/phone/push?session_id=$session&na_device_id=$session" +
            "&fsids=$fsids&media_type=video&from_device_name=$session").readText()
    }

    @Test
    fun secondPhonesCastPausesThePlayingVideoUntilAnswered() {
        val movies = File(drive.drive, "movies").apply { mkdirs() }
        LocalServerTest.writeMp4(movies.resolve("a.mp4"), 90, 1280, 720)
        LocalServerTest.writeMp4(movies.resolve("b.mp4"), 60, 1280, 720)
        val socket = drive.server.startSocket(0)
        System.setProperty(SocketServerAddress.PROPERTY, socket.address())
        System.setProperty(SocketServerAddress.KEY_PROPERTY, socket.publicKey())
        ConfigStore.getInstance().putString("dss_device_id", "tv-device-1")
        ConfigStore.getInstance().putString("dss_device_token", "tv-token-1")
        ConfigStore.getInstance().commit()
        AccountUtils.getInstance().updateCloudUserInfo(app, CloudUserInfoBean().apply { mUK = 700L })
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        home.registerCallbacks()
        home.bindDevice()
        waitFor { SocketConnectionManager.getInstance()?.isConnected == true }

        phoneCasts("P1", "/movies/a.mp4")
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == VideoPlayerActivity::class.java.name }
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val player = controller.get()
        val viewModel = ViewModelProvider(player)[VideoPlayerViewModel::class.java]
        state = { "phase=${ProjectionManager.get().state().phase} playing=${viewModel.vastView?.isPlaying} paused=${viewModel.vastView?.isPaused}" }
        waitFor { viewModel.vastView?.isPlaying == true }

        phoneCasts("P2", "/movies/b.mp4")
        waitFor { ProjectionManager.get().state().phase == ProjectionPhase.REPLACE_CONFIRM }
        waitFor { viewModel.vastView?.isPaused == true }
        assertEquals("P2", ProjectionManager.get().state().pendingRequest?.sessionId)
        assertTrue(drive.server.posted("/cast/tv/report").none { it["event"] == "confirm" && it["session_id"] == "P2" })
        controller.pause().stop().destroy()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out: ${state()}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
