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
 * A phone casts a served video: the server pushes the cast over the long connection that the home's
 * SocketManager opened (key exchange, login, heartbeat on the wire), the TV confirms it and the player that
 * the app's playback handler opens plays that file; the phone's stop, pushed the same way, closes the player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class CastPlaybackTest {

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

    @Test
    fun castVideoPlaysOnTheTvAndStopsWithThePhone() {
        LocalServerTest.writeMp4(File(drive.drive, "movies").apply { mkdirs() }.resolve("trip.mp4"), 90, 1280, 720)
        val socket = drive.server.startSocket(0)
        System.setProperty(SocketServerAddress.PROPERTY, socket.address())
        System.setProperty(SocketServerAddress.KEY_PROPERTY, socket.publicKey())
        // a device registered before: the home connects at once
        ConfigStore.getInstance().putString("dss_device_id", "tv-device-1")
        ConfigStore.getInstance().putString("dss_device_token", "tv-token-1")
        ConfigStore.getInstance().commit()
        AccountUtils.getInstance().updateCloudUserInfo(app, CloudUserInfoBean().apply { mUK = 700L })
        // a device has its network state as a sticky broadcast; the player's network layer reads it
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))

        home.registerCallbacks()
        home.bindDevice()
        waitFor { SocketConnectionManager.getInstance()?.isConnected == true }

        val fsid = drive.server.fsId("/movies/trip.mp4")
        URL("${drive.server.baseUrl()}/cast/phone/push?session_id=S&na_device_id=Phone" +
            "&fsids=${URLEncoder.encode("[$fsid]", "UTF-8")}&media_type=video&from_device_name=Phone").readText()

        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == VideoPlayerActivity::class.java.name }
        assertEquals("1", drive.server.posted("/cast/tv/report").single { it["event"] == "confirm" }["accept"])
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val player = controller.get()
        val viewModel = ViewModelProvider(player)[VideoPlayerViewModel::class.java]
        state = { "file=${viewModel.videoFile.value?.fsid} playing=${viewModel.vastView?.isPlaying} error=${viewModel.playerError.value}" }
        waitFor { viewModel.vastView?.isPlaying == true }
        assertEquals(fsid.toString(), viewModel.videoFile.value?.fsid)
        assertEquals("/movies/trip.mp4", viewModel.videoFile.value?.serverPath)

        URL("${drive.server.baseUrl()}/cast/phone/stop?session_id=S").readText()
        waitFor { player.isFinishing }
        // gone, as on a device once it finished: a later cast's player does not wait for it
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
