package com.baidu.netdisk.tv.view.projection

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.model.CloudUserInfoBean
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.home.SocketManager
import com.baidu.netdisk.preload.video.PreloadCache
import com.baidu.netdisk.projection.ProjectionManager
import com.baidu.netdisk.projection.model.ProjectionPhase
import com.baidu.netdisk.socket.SocketClient
import com.baidu.netdisk.socket.SocketServerAddress
import com.baidu.netdisk.socket.connection.SocketConnectionManager
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.preview.viewmodel.VideoPreviewViewModel
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import localserver.writeMp4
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File
import java.net.URL
import java.net.URLEncoder

/**
 * A phone casts a served video: the server pushes the cast over the long connection that the home's
 * SocketManager opened (key exchange, login, heartbeat on the wire), the TV confirms it and the player that
 * the app's playback handler opens plays that file; the phone's stop, pushed the same way, closes the player.
 * A second phone's cast while one plays stays pending for the user's answer and pauses the playing video.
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

    /** The home's long connection to the server's socket, as a device registered before connects at once. */
    private fun connectHome() {
        val socket = drive.server.startSocket(0)
        System.setProperty(SocketServerAddress.PROPERTY, socket.address())
        System.setProperty(SocketServerAddress.KEY_PROPERTY, socket.publicKey())
        ConfigStore.getInstance().putString("dss_device_id", "tv-device-1")
        ConfigStore.getInstance().putString("dss_device_token", "tv-token-1")
        ConfigStore.getInstance().commit()
        AccountUtils.getInstance().updateCloudUserInfo(app, CloudUserInfoBean().apply { mUK = 700L })
        // a device has its network state as a sticky broadcast; the player's network layer reads it
        app.sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        home.registerCallbacks()
        home.bindDevice()
        waitFor { SocketConnectionManager.getInstance()?.isConnected == true }
    }

    private fun phoneCasts(session: String, path: String) {
        val fsids = URLEncoder.encode("[${drive.server.fsId(path)}]", "UTF-8")
        URL("${drive.server.baseUrl()}/cast/phone/push?session_id=$session&na_device_id=$session" +
            "&fsids=$fsids&media_type=video&from_device_name=$session").readText()
    }

    /** The player that the playback handler started, and its view model. */
    private fun startedPlayer(): Pair<ActivityController<VideoPlayerActivity>, VideoPlayerViewModel> {
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == VideoPlayerActivity::class.java.name }
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        return controller to ViewModelProvider(controller.get())[VideoPlayerViewModel::class.java]
    }

    @Test
    fun castVideoPlaysOnTheTvAndStopsWithThePhone() {
        writeMp4(File(drive.drive, "movies").apply { mkdirs() }.resolve("trip.mp4"), 90, 1280, 720)
        connectHome()

        phoneCasts("S", "/movies/trip.mp4")
        val (controller, viewModel) = startedPlayer()
        assertEquals("1", drive.server.posted("/cast/tv/report").single { it["event"] == "confirm" }["accept"])
        state = { "file=${viewModel.videoFile.value?.fsid} playing=${viewModel.vastView?.isPlaying} error=${viewModel.playerError.value}" }
        waitFor { viewModel.vastView?.isPlaying == true }
        assertEquals(drive.server.fsId("/movies/trip.mp4").toString(), viewModel.videoFile.value?.fsid)
        assertEquals("/movies/trip.mp4", viewModel.videoFile.value?.serverPath)

        URL("${drive.server.baseUrl()}/cast/phone/stop?session_id=S").readText()
        waitFor { controller.get().isFinishing }
        // gone, as on a device once it finished: a later cast's player does not wait for it
        controller.pause().stop().destroy()
    }

    @Test
    fun secondPhonesCastPausesThePlayingVideoUntilAnswered() {
        val movies = File(drive.drive, "movies").apply { mkdirs() }
        writeMp4(movies.resolve("a.mp4"), 90, 1280, 720)
        writeMp4(movies.resolve("b.mp4"), 60, 1280, 720)
        connectHome()

        phoneCasts("P1", "/movies/a.mp4")
        val (controller, viewModel) = startedPlayer()
        state = { "phase=${ProjectionManager.get().state().phase} playing=${viewModel.vastView?.isPlaying} paused=${viewModel.vastView?.isPaused}" }
        waitFor { viewModel.vastView?.isPlaying == true }

        phoneCasts("P2", "/movies/b.mp4")
        waitFor { ProjectionManager.get().state().phase == ProjectionPhase.REPLACE_CONFIRM }
        waitFor { viewModel.vastView?.isPaused == true }
        assertEquals("P2", ProjectionManager.get().state().pendingRequest?.sessionId)
        assertTrue(drive.server.posted("/cast/tv/report").none { it["event"] == "confirm" && it["session_id"] == "P2" })
        controller.pause().stop().destroy()
    }

    /** The phone pauses its cast, then plays it again: the TV's player resumes. */
    @Test
    fun phonesPlayAfterPauseResumesThePlayer() {
        writeMp4(File(drive.drive, "movies").apply { mkdirs() }.resolve("trip.mp4"), 90, 1280, 720)
        connectHome()
        phoneCasts("S", "/movies/trip.mp4")
        val (controller, viewModel) = startedPlayer()
        state = { "phase=${ProjectionManager.get().state().phase} playing=${viewModel.vastView?.isPlaying}" }
        waitFor { viewModel.vastView?.isPlaying == true && ProjectionManager.get().state().phase == ProjectionPhase.PLAYING }

        SocketClient.getInstance().onReceivePush("""{"action":"cast.cmd","cast":{"session_id":"S","cmd":"pause","cmd_seq":1}}""")
        waitFor { viewModel.vastView?.isPaused == true }
        SocketClient.getInstance().onReceivePush("""{"action":"cast.cmd","cast":{"session_id":"S","cmd":"play","cmd_seq":2}}""")
        waitFor { viewModel.vastView?.isPlaying == true }
        controller.pause().stop().destroy()
    }

    /** A cast player recreated (a configuration change) stays, and still loads the seek bar's preview thumbnails. */
    @Test
    fun recreatedCastPlayerStillLoadsItsPreview() {
        writeMp4(File(drive.drive, "movies").apply { mkdirs() }.resolve("trip.mp4"), 90, 1280, 720)
        connectHome()
        phoneCasts("S", "/movies/trip.mp4")
        val (controller, _) = startedPlayer()
        val preview = ViewModelProvider(controller.get())[VideoPreviewViewModel::class.java]
        controller.recreate()

        // a cached preview index of one large image (two thumbnails), whose download fails
        File(PreloadCache.getInstance().getFilePath("trip-md5")).apply { parentFile?.mkdirs() }.writeText(
            "#EXTM3U\n#EXTINF:10,5:100,5:100\n${drive.server.baseUrl()}/no-such-image\n#EXT-X-ENDLIST\n")
        state = { "loaded=${preview.loadedLiveData.value} images=${preview.imageInfos.size}" }
        preview.prepareVideoPreview(controller.get(), "trip-md5", "/movies/trip.mp4")
        waitFor { preview.loadedLiveData.value == true }
        controller.pause().stop().destroy()
    }

    private fun waitFor(condition: () -> Boolean) = localserver.waitFor(20_000, state, condition)
}
