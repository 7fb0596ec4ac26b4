package com.baidu.netdisk.tv.p2p

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.io.CloudFileApi
import com.baidu.netdisk.cloudfile.io.parser.DirectoryFileListParser
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.tv.core.model.NetdiskVideoSource
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.welcome.WelcomeActivity
import com.baidu.vast.VastView
import localserver.LocalServerTest
import localserver.ServedDrive
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

/**
 * The welcome screen of a signed-in account hands the login to the registered p2p service; with the
 * native library's stand-in P2P stays unavailable, and a served video then plays from the server's
 * own address, not a local P2P one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class P2pFallbackTest {

    @get:Rule
    val drive = ServedDrive()

    @Test
    fun welcomeStartsP2pAndPlaybackFallsBackToServer() {
        LocalServerTest.writeMp4(File(drive.drive, "movies").apply { mkdirs() }.resolve("clip.mp4"), 30, 640, 360)
        ApplicationProvider.getApplicationContext<Application>().sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitFor { welcome.isFinishing }
        val p2p = ServiceRegistry.getServices()["p2p"] as IP2PService
        assertFalse(p2p.isAvailable())

        val player = openFromFolder("/movies", "/movies/clip.mp4")
        val viewModel = ViewModelProvider(player)[VideoPlayerViewModel::class.java]
        waitFor { viewModel.vastView?.isPlaying == true }
        val path = VastView::class.java.getDeclaredField("mFilePath").apply { isAccessible = true }
            .get(viewModel.vastView) as String
        assertTrue(path, path.startsWith(drive.server.baseUrl().trimEnd('/')))
    }

    private fun openFromFolder(dir: String, path: String): VideoPlayerActivity {
        val bduss = AccountUtils.getInstance().bduss
        val parser = DirectoryFileListParser(bduss, false, CloudFileContract.Files.getFilesUri(bduss),
            CloudFileContract.RefreshFiles.getRefreshUri(bduss))
        @Suppress("UNCHECKED_CAST")
        CloudFileApi(bduss, AccountUtils.getInstance().uid)
            .getDirectoryCount(dir, 0, 1000, "name", false, true, parser as IApiResultParseable<Int>)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoPlayerActivity.launch(caller, NetdiskVideoSource(
            CloudFileContract.Files.getDirectoryImageUnionUri("$dir/", bduss),
            CloudFileContract.Query.imageQueryColumns, null, null, "file_name", path))
        return Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
