package com.baidu.netdisk.tv.recent

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.model.AuthBean
import com.baidu.netdisk.service.NetdiskService
import com.baidu.netdisk.tv.recent.service.RecentServiceHelper
import com.baidu.netdisk.tv.recent.storage.db.RecentContract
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Files played are reported through the recent service the app registers, and the recent list
 * the app asks for gives them back newest first.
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

    /** The fsids of the stored TV records, in the order the recent tab's loader reads them. */
    private fun listedFsids(context: Application): List<Long> {
        val fsidOfRecord = HashMap<String, Long>()
        context.contentResolver.query(RecentContract.TV_FSIDS_URI, arrayOf("record_id", "fsid"),
                null, null, null)?.use { while (it.moveToNext()) fsidOfRecord[it.getString(0)] = it.getLong(1) }
        val fsids = ArrayList<Long>()
        context.contentResolver.query(RecentContract.RecordUri.getTvRecordUri(false), RecentContract.Query.PROJECTION,
                null, null, "mtime DESC")?.use {
            while (it.moveToNext()) fsidOfRecord[it.getString(it.getColumnIndexOrThrow("record_id"))]?.let { fsid -> fsids.add(fsid) }
        }
        return fsids
    }

    @Test
    fun playedFilesAreReportedAndListedNewestFirst() {
        val context = ApplicationProvider.getApplicationContext<Application>()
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

        // the recent tab asks for the TV list: the background service fetches it and stores it
        // through the provider, where the tab's loader reads it
        RecentServiceHelper.getRecentFileListTv(context, ResultReceiver(Handler(Looper.getMainLooper())))
        // the host does not run started services: the test hands the helper's intent to the service
        var intent = shadowOf(context).nextStartedService
        while (intent != null && intent.action != "com.baidu.netdisk.ACTION_GET_RECENT_LIST_TV") {
            intent = shadowOf(context).nextStartedService
        }
        Robolectric.buildService(NetdiskService::class.java, intent).create().startCommand(0, 1)
        var listed = emptyList<Long>()
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            listed = listedFsids(context)
            if (listed.size >= 2) break
            Thread.sleep(25)
        }
        assertEquals(listOf(b, a), listed)
    }
}
