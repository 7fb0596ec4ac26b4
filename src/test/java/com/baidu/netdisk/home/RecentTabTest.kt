/*
 * Reports two videos through the recent service, then runs the file diff and the TV recent fetch
 * by handing their queued intents to NetdiskService, before opening HomeActivity to read the
 * recent tab's list. Waits idle the main looper with advancing time, so delayed posts run between
 * checks of provider counts or server posts. The first test expects the later report first and a
 * click to start the video player. The second opens a folder from the upload sub-tab and expects
 * back to return to the tab, not to finish home.
 */
package com.baidu.netdisk.home

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.service.CloudFileServiceLauncher
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.service.NetdiskService
import com.baidu.netdisk.tv.recent.service.RecentServiceHelper
import com.baidu.netdisk.tv.recent.ui.RecentFilesViewModel
import com.baidu.netdisk.tv.recent.storage.db.RecentContract
import android.os.Handler
import android.os.ResultReceiver
import com.baidu.netdisk.tv.recent.ui.view.TvRecentFileFragment
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IRecentService
import com.lanbevo.Rubik
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rubik.generate.root.init

/**
 * Home's recent tab lists the records the server keeps for the account, newest first, and a
 * listed video opens in the player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class RecentTabTest {

    @get:Rule
    val drive = ServedDrive()

    private fun idleUntil(check: () -> Boolean) {
        // 200 rounds of 100 ms of looper time plus a 25 ms sleep; if the check never holds the
        // loop just ends, leaving the assertions to fail.
        for (i in 0 until 200) {
            // the app's delayed messages (debounces, change notifications) run on the host's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (check()) return
            Thread.sleep(25)
        }
    }

    /** The host does not run started services: hands the app's started intents to the service. */
    private fun runStartedServices(context: Application) {
        var intent = shadowOf(context).nextStartedService
        while (intent != null) {
            // Intents without an action are taken off the queue but not run.
            if (intent.action != null) Robolectric.buildService(NetdiskService::class.java, intent).create().startCommand(0, 1)
            intent = shadowOf(context).nextStartedService
        }
    }

    @Test
    fun recentTabListsRecordsNewestFirstAndOpensOne() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        drive.file("movies/a.mp4", ByteArray(16))
        drive.file("movies/b.mp4", ByteArray(16))
        // playing a video reports it, as the player does
        val recent = ServiceRegistry.getServices()["recent"] as IRecentService
        // For a.mp4 count is 0, so its wait ends at one posted report; for b.mp4 it ends at two.
        for ((count, name) in listOf("a.mp4", "b.mp4").withIndex()) {
            recent.addRecent(context, "/movies/$name", drive.server.fsId("/movies/$name").toString(), 5)
            idleUntil { drive.server.posted("/recent/report").size > count }
            Thread.sleep(1100) // op_time is in seconds: records a second apart
        }

        // the files diff, as after sign-in, fills the local file list the tab joins its records
        // with; the TV records were fetched before (the tab asks for them again when it opens)
        CloudFileServiceLauncher.startDiffTv(context, null)
        RecentServiceHelper.getRecentFileListTv(context, ResultReceiver(Handler(Looper.getMainLooper())))
        runStartedServices(context)
        val files = CloudFileContract.Files.getFilesUri(AccountUtils.getInstance().bduss)
        // Three file rows are the movies folder and its two videos; two TV rows are the two
        // reported records.
        idleUntil { (context.contentResolver.query(files, null, null, null, null)?.use { it.count } ?: 0) >= 3 &&
            (context.contentResolver.query(RecentContract.TV_FSIDS_URI, arrayOf("record_id", "fsid"), null, null, null)?.use { it.count } ?: 0) >= 2 }

        Rubik.init()
        // visible() attaches the window, so the list lays out children whose names can be read.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        // the tab asks the background service for the TV list
        idleUntil { shadowOf(context).peekNextStartedService() != null }
        runStartedServices(context)

        // The visible RecordFragment holds the sub-tabs, and the recent list sits in its visible
        // TvRecentFileFragment child.
        val record = home.supportFragmentManager.fragments.first { it is RecordFragment && it.isVisible }
        val tab = record.childFragmentManager.fragments.first { it is TvRecentFileFragment && it.isVisible }
        val list = tab.requireView().findViewById<RecyclerView>(R.id.list_recycler_view)
        // mapNotNull skips children that have no filename view.
        fun names() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.filename)?.text?.toString() }
        idleUntil { names().size >= 2 }
        // b.mp4 was reported more than a second after a.mp4, so its newer op_time puts it first.
        assertEquals(listOf("b.mp4", "a.mp4"), names())

        // The first child is b.mp4, the newest record.
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.baidu.netdisk.tv.view.VideoPlayerActivity", shadowOf(home).nextStartedActivity?.component?.className)
    }

    @Test
    fun backFromAFolderOpenedOnTheUploadTabReturnsToTheTab() {
        drive.file("movies/a.mp4", ByteArray(16))
        Rubik.init()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val record = home.supportFragmentManager.fragments.first { it is RecordFragment && it.isVisible }
        // the sub-tab 上传, then a folder of its records opens in the tab
        record.requireView().findViewById<HorizontalGridView>(R.id.sub_tab_list).selectedPosition = 4
        shadowOf(Looper.getMainLooper()).idle()
        // The model is scoped to home, so the value set here is seen by the fragments that read
        // this activity-level model.
        ViewModelProvider(home).get(RecentFilesViewModel::class.java).cloudFiles.value = CloudFile("/movies")
        shadowOf(Looper.getMainLooper()).idle()

        // Back is expected to close the folder and keep home open with the recent tab showing.
        home.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(home.isFinishing)
        assertTrue(record.childFragmentManager.fragments.any { it is TvRecentFileFragment && it.isVisible })
    }
}
