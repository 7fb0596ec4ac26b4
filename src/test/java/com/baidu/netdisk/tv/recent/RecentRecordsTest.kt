/*
 * Checks that playing a file reports it to the server and that the TV recent list comes back
 * newest first. Two addRecent calls go through the registered recent service, with a wait between
 * them for each post to reach the server. The list request is then started by RecentServiceHelper,
 * and its service intent is run by hand through NetdiskService. The stored records are then read
 * through the provider the same way the recent tab does.
 */
package com.baidu.netdisk.tv.recent

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.service.NetdiskService
import com.baidu.netdisk.tv.recent.service.RecentServiceHelper
import com.baidu.netdisk.tv.recent.storage.db.RecentContract
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IRecentService
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Files played are reported through the recent service the app registers, and the recent list
 * the app asks for gives them back newest first.
 */
@RunWith(RobolectricTestRunner::class)
class RecentRecordsTest {

    @get:Rule
    val drive = ServedDrive("9")

    @Before
    fun servedFiles() {
        drive.file("movies/a.mp4", ByteArray(16))
        drive.file("movies/b.mp4", ByteArray(16))
    }

    private fun awaitReports(count: Int) {
        // This polls up to 200 times, about 25 ms apart, and returns quietly if the count is never
        // reached, leaving the later size assertion to report a shortfall.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (drive.server.posted("/recent/report").size >= count) return
            Thread.sleep(25)
        }
    }

    /** The fsids of the stored TV records, in the order the recent tab's loader reads them. */
    private fun listedFsids(context: Application): List<Long> {
        // The first query maps record_id to fsid. The second reads records by mtime DESC and keeps
        // only those that have an fsid, so the result follows the records' order.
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
        val a = drive.server.fsId("/movies/a.mp4")
        val b = drive.server.fsId("/movies/b.mp4")

        recent.addRecent(context, "/movies/a.mp4", a.toString(), 5)
        // Waiting for the first post before adding the second fixes the order the server receives
        // them, which the index checks below rely on.
        awaitReports(1)
        recent.addRecent(context, "/movies/b.mp4", b.toString(), 7)
        awaitReports(2)

        val posted = drive.server.posted("/recent/report")
        assertEquals(2, posted.size)
        assertTrue(posted[0]["detail"]!!.contains("\"fs_id\":$a"))
        assertTrue(posted[1]["detail"]!!.contains("\"fs_id\":$b"))

        // the recent tab asks for the TV list: the background service fetches it and stores it
        // through the provider, where the tab's loader reads it
        RecentServiceHelper.getRecentFileListTv(context, ResultReceiver(Handler(Looper.getMainLooper())))
        // the host does not run started services: the test hands the helper's intent to the service
        var intent = shadowOf(context).nextStartedService
        // Started-service intents are taken one at a time until the recent-list action turns up,
        // dropping any others.
        while (intent != null && intent.action != "com.baidu.netdisk.ACTION_GET_RECENT_LIST_TV") {
            intent = shadowOf(context).nextStartedService
        }
        // The service gets flags 0 and start id 1.
        Robolectric.buildService(NetdiskService::class.java, intent).create().startCommand(0, 1)
        var listed = emptyList<Long>()
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            listed = listedFsids(context)
            if (listed.size >= 2) break
            Thread.sleep(25)
        }
        // b was added last, so it must come first.
        assertEquals(listOf(b, a), listed)
    }
}
