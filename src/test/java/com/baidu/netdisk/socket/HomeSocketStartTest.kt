package com.baidu.netdisk.socket

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.model.CloudUserInfoBean
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.home.SocketManager
import com.baidu.netdisk.service.NetdiskService
import localserver.ServedDrive
import localserver.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The home's long connection: SocketManager registers the device with the served device service and
 * connects at the -Dnetdisk.socket address; a file-diff push then starts the file list's diff, and
 * one that comes within 7 s of the last is skipped.
 */
@RunWith(RobolectricTestRunner::class)
class HomeSocketStartTest {

    @get:Rule
    val drive = ServedDrive("21")

    private val socketServer = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
    private val connected = CountDownLatch(1)
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        socketServer.close()
        System.clearProperty(SocketServerAddress.PROPERTY)
        System.clearProperty(SocketServerAddress.KEY_PROPERTY)
        SocketClient.getInstance().tagResolver = null
    }

    private fun startedService(action: String): Intent? {
        var intent = shadowOf(context).nextStartedService
        while (intent != null && intent.action != action) {
            intent = shadowOf(context).nextStartedService
        }
        return intent
    }

    /** Signs in, registers the device as home does and waits up to 10 s for the socket server's accept. */
    private fun homeConnects(): SocketManager {
        AccountUtils.getInstance().updateCloudUserInfo(context, CloudUserInfoBean().apply { mUK = 2100L })
        val manager = SocketManager()
        manager.registerCallbacks()
        manager.bindDevice()
        // the host does not run started services: the register request goes to the app's service here
        Robolectric.buildService(NetdiskService::class.java, startedService("com.baidu.netdisk.ACTION_DEVICE_REGISTER")!!)
                .create().startCommand(0, 1)
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (connected.await(25, TimeUnit.MILLISECONDS)) break
        }
        return manager
    }

    @Test
    fun homeConnectsAtTheSettingAndAFileDiffPushStartsTheDiff() {
        System.setProperty(SocketServerAddress.PROPERTY, "127.0.0.1:${socketServer.localPort}")
        Thread { runCatching { socketServer.accept(); connected.countDown() } }.start()
        val manager = homeConnects()
        assertTrue("the long connection reached the netdisk.socket address", connected.count == 0L)
        assertEquals(1, drive.server.posted("/rest/2.0/dss/device").size)

        val push = """{"action":"filediff","flag":"notice"}"""
        SocketClient.getInstance().onReceivePush(push)
        assertEquals(null, startedService("com.baidu.netdisk.ACTION_DIFF_TV"))
        Thread.sleep(7100)
        SocketClient.getInstance().onReceivePush(push)
        assertTrue(startedService("com.baidu.netdisk.ACTION_DIFF_TV") != null)
        manager.unregister()
    }

    @Test
    fun anHttpDnsAddressThatRefusesIsFollowedByTheNext() {
        System.setProperty(SocketServerAddress.PROPERTY, "127.0.0.1:${socketServer.localPort}")
        // counted once the app's key exchange arrives, so its heart-beat timer has started
        Thread { runCatching { socketServer.accept().getInputStream().read(); connected.countDown() } }.start()
        // nothing listens on 127.0.0.2: the first address refuses, the second one is the server
        SocketClient.getInstance().tagResolver = { listOf("127.0.0.2", "127.0.0.1") to emptyList() }
        val manager = homeConnects()
        assertTrue("the long connection reached the server at the second address", connected.count == 0L)
        manager.unregister()
    }

    @Test
    fun aConnectAfterTheDeviceIdChangedLogsInWithTheNewId() {
        val socket = drive.server.startSocket(0)
        System.setProperty(SocketServerAddress.PROPERTY, socket.address())
        System.setProperty(SocketServerAddress.KEY_PROPERTY, socket.publicKey())
        AccountUtils.getInstance().updateCloudUserInfo(context, CloudUserInfoBean().apply { mUK = 2100L })
        // the server prints each login with the device id it carried
        val printed = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) { stdout.write(b); printed.write(b) }
        }, true))
        val manager = SocketManager()
        try {
            for (id in listOf("tv-device-1", "tv-device-2")) {
                ConfigStore.getInstance().putString("dss_device_id", id)
                ConfigStore.getInstance().commit()
                manager.connect()
                waitFor(10000, { printed.toString() }) { "TV logged in, device $id," in printed.toString() }
                manager.disconnect()
                // the next connect comes once this connection is gone, as a later sign-in would
                waitFor(10000, { printed.toString() }) { "TV gone" in printed.toString().substringAfter("device $id,") }
            }
        } finally {
            manager.disconnect()
            System.setOut(stdout)
        }
    }
}
