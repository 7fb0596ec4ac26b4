package com.baidu.netdisk.tv.recent

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.model.AuthBean
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IRecentService
import localserver.DriveServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Files played are reported through the app's recent service, one report each, in play order.
 */
@RunWith(RobolectricTestRunner::class)
class RecentRecordsTest {

    @get:Rule
    val tmp = TemporaryFolder()

    private lateinit var server: DriveServer

    @Before
    fun startServer() {
        val drive = tmp.newFolder("drive")
        File(drive, "movies").mkdirs()
        File(drive, "movies/a.mp4").writeBytes(ByteArray(16))
        File(drive, "movies/b.mp4").writeBytes(ByteArray(16))
        server = DriveServer.start(drive, 0)
        System.setProperty("netdisk.server", server.baseUrl())
        AccountUtils.getInstance().applyLogin(AuthBean().apply { bduid = "9"; bduss = "bduss-recent" }, false)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("netdisk.server")
        AccountUtils.getInstance().logout(ApplicationProvider.getApplicationContext())
    }

    private fun awaitReports(count: Int) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (server.posted("/recent/report").size >= count) return
            Thread.sleep(25)
        }
    }

    @Test
    fun playedFilesAreReportedInOrder() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        ServiceRegistry.register(RecentServiceImpl())
        val recent = ServiceRegistry.getServices()["recent"] as IRecentService
        val a = server.fsId("/movies/a.mp4")
        val b = server.fsId("/movies/b.mp4")

        recent.addRecent(context, "/movies/a.mp4", a.toString(), 5)
        awaitReports(1)
        recent.addRecent(context, "/movies/b.mp4", b.toString(), 7)
        awaitReports(2)

        val posted = server.posted("/recent/report")
        assertEquals(2, posted.size)
        assertTrue(posted[0]["detail"]!!.contains("\"fs_id\":$a"))
        assertTrue(posted[1]["detail"]!!.contains("\"fs_id\":$b"))
    }
}
