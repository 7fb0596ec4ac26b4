package com.baidu.netdisk.tv.p2p

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Parcel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.baidu.library.NativeKernel
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.dynamic.DynamicPluginStarter
import com.baidu.netdisk.home.HomeActivity
import com.baidu.netdisk.tv.audio.core.model.NetdiskAudioSource
import com.baidu.netdisk.tv.audio.core.viewmodel.AudioPlayerViewModel
import com.baidu.netdisk.tv.audio.view.AudioPlayerActivity
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.p2p.config.P2pConfig
import com.baidu.netdisk.tv.p2p.ipc.P2pIpcServerService
import com.baidu.netdisk.tv.p2p.ipc.P2pServiceDaemon
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IP2PService
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import com.baidu.netdisk.welcome.WelcomeActivity
import com.baidu.vast.VastView
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import localserver.writeMp4
import localserver.ServedDrive
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The welcome screen of a signed-in account hands the login to the registered p2p service. With no
 * P2P switched on by the served config, P2P stays unavailable and a served video plays from the
 * server's own address; with the served config switching it on and the P2P SDK plugin installed, P2P
 * starts on the native library's stand-in and a cloud file's audio plays through the local P2P address.
 * The daemon loads the library through the p2p process's service as well, whose binder comes as a proxy.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class P2pFallbackTest {

    @get:Rule
    val drive = ServedDrive()

    @After
    fun tearDown() {
        System.clearProperty("robolectric.bindRealServices")
    }

    @Test
    fun welcomeStartsP2pAndPlaybackFallsBackToServer() {
        writeMp4(File(drive.drive, "movies").apply { mkdirs() }.resolve("clip.mp4"), 30, 640, 360)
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

    @Test
    fun signedInStartWithServedConfigAndPluginStartsP2pAndAudioPlaysThroughIt() {
        drive.file(".config/p2p_config_area.json", """{"cfg_version":1,"cfg_list":[{"cfg_version":1,
            "node_key":"p2p","node_name":"p2p","p2p_library_switch":1}]}""".toByteArray())
        servePlugin()
        drive.file("music/song.wav", wav(30))
        ApplicationProvider.getApplicationContext<Application>().sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // an earlier start of the signed-in app synced the plugins: the P2P SDK is installed
        DynamicPluginStarter.startSync(false)
        waitFor { P2pConfig.hasP2pFiles() }
        // the host runs the services the app binds, as a device does
        System.setProperty("robolectric.bindRealServices", "true")

        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitFor { welcome.isFinishing }
        // home fetches the config
        Robolectric.buildActivity(HomeActivity::class.java, shadowOf(welcome).nextStartedActivity).setup()
        val p2p = ServiceRegistry.getServices()["p2p"] as IP2PService
        waitFor { p2p.isAvailable() }

        // a cloud file's audio: the code hands the player the local P2P address, and it plays through it
        val player = openAudio("/music", "/music/song.wav")
        val viewModel = ViewModelProvider(player)[AudioPlayerViewModel::class.java]
        waitFor { viewModel.vastView?.isPlaying == true }
        assertTrue(NativeKernel.forwarded().toString(), NativeKernel.forwarded().any { it.contains("song.wav") })
    }

    @Test
    fun daemonLoadsThroughTheP2pProcessBinder() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val service = Robolectric.buildService(P2pIpcServerService::class.java).create().get()
        val binder = service.onBind(Intent(app, P2pIpcServerService::class.java))!!
        // bound from the app's process, the p2p process's service arrives as a proxy that transacts with it
        val proxy = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) =
                binder.transact(code, data, reply, flags)
        }
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, P2pIpcServerService::class.java), proxy)
        var started = false
        P2pServiceDaemon { started = true }.startKService(true)
        waitFor { started }
    }

    @Test
    fun pluginInstallCutOffByAnEarlierStartIsDoneAgain() {
        val zip = servePlugin()
        ApplicationProvider.getApplicationContext<Application>().sendStickyBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // an earlier start was stopped while installing the plugin: its copied zip stayed in the SDK folder
        File(ApplicationProvider.getApplicationContext<Application>().filesDir, "p2psdk").apply { mkdirs() }
            .resolve("2_p2psdk.zip").writeBytes(zip)

        DynamicPluginStarter.startSync(false)
        waitFor { P2pConfig.hasP2pFiles() }
    }

    /** Serves the P2P SDK plugin, its two libraries in a zip, and lists it for download and install. */
    private fun servePlugin(): ByteArray {
        val zip = zip("libjni-kservice.so" to elf("libjni-kservice.so.1.0.0"), "libjni-kernel.so" to elf("libjni-kernel.so.2.2.61"))
        drive.file(".assets/plugins/p2psdk.zip", zip)
        val md5 = MessageDigest.getInstance("MD5").digest(zip).joinToString("") { "%02x".format(it) }
        drive.file(".config/plugins.json", """{"cfg_version":1,"result":[{"id":"p2psdk","state":1,"type":99901,
            "version":2,"filesize":${zip.size},"filemd5":"$md5","downloadurl":"${drive.server.baseUrl()}/plugins/p2psdk.zip",
            "extinfo":"{\"auto_download\":true,\"auto_install\":true}"}]}""".toByteArray())
        return zip
    }

    private fun openFromFolder(dir: String, path: String): VideoPlayerActivity {
        drive.listFolder(dir)
        return drive.openVideo(dir, path, sortOrder = "file_name")
    }

    private fun openAudio(dir: String, path: String): AudioPlayerActivity {
        drive.listFolder(dir)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AudioPlayerActivity.launch(caller, NetdiskAudioSource(CloudFileContract.Files.getDirectoryImageUnionUri(
            "$dir/", AccountUtils.getInstance().bduss), null, null, null, "file_name", path))
        return Robolectric.buildActivity(AudioPlayerActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
    }

    private fun wav(seconds: Int): ByteArray {
        val data = 8000 * seconds
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
        header.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
        header.put("data".toByteArray()).putInt(data)
        return header.array() + ByteArray(data) { 0x80.toByte() }
    }

    /**
     * An ARM shared library holding just its SONAME (program headers, a dynamic section, a string
     * table): the library files of the plugin, which this machine's loader refuses.
     */
    private fun elf(soname: String): ByteArray {
        val name = soname.toByteArray() + 0
        val b = ByteBuffer.allocate(280 + name.size).order(ByteOrder.LITTLE_ENDIAN)
        b.put(byteArrayOf(0x7f, 'E'.code.toByte(), 'L'.code.toByte(), 'F'.code.toByte(), 2, 1, 1))
        b.putShort(16, 3).putShort(18, 40).putInt(20, 1).putLong(32, 64).putShort(54, 56).putShort(56, 3)
        // PT_LOAD of the whole file at address 0, PT_DYNAMIC, PT_GNU_STACK (not executable)
        b.putInt(64, 1).putInt(68, 4).putLong(96, (280 + name.size).toLong())
        b.putInt(120, 2).putInt(124, 4).putLong(128, 232).putLong(136, 232).putLong(152, 48)
        b.putInt(176, 0x6474e551).putInt(180, 6)
        // DT_SONAME at string 0, DT_STRTAB at 280, DT_NULL
        b.putLong(232, 14).putLong(240, 0).putLong(248, 5).putLong(256, 280)
        b.position(280)
        b.put(name)
        return b.array()
    }

    private fun zip(vararg entries: Pair<String, ByteArray>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { z -> entries.forEach { z.putNextEntry(ZipEntry(it.first)); z.write(it.second); z.closeEntry() } }
        return out.toByteArray()
    }

    private fun waitFor(condition: () -> Boolean) = localserver.waitFor(20_000, condition = condition)
}
