package com.baidu.netdisk.tv.filelist

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.database.MatrixCursor
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.home.handleBackKey
import com.baidu.netdisk.service.NetdiskService
import com.baidu.netdisk.service.ServiceLocator
import com.baidu.netdisk.tv.image.view.ImageBrowserActivity
import com.baidu.netdisk.tv.uiframework.activity.TvBaseActivity
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList
import com.baidu.netdisk.tv.uiframework.cursorlist.view.CursorCardAdapter
import com.baidu.netdisk.tv.uiframework.cursorlist.view.FileListFragment
import com.baidu.netdisk.tv.uiframework.cursorlist.view.FileListRecyclerView
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IFileListService
import com.baidu.netdisk.tv.video.SuperResolutionFacade
import com.baidu.netdisk.utils.FileSizeUtils
import com.torsavio.kotlin.service.Result
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration
import java.io.FileOutputStream

/**
 * The file tab the home shows (the file-list service's fragment, in the home's activity base) lists
 * a served folder, reorders it from the sort popup, enters sub-folders (an empty one shows the empty
 * page), goes back up with the back key the host hands on, opens an image in the image browser and
 * switches grid and list from the view-mode popup; the super-resolution query of a served video answers
 * its caller.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class FolderBrowseTest {

    @get:Rule
    val drive = ServedDrive()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun servedFolder() {
        // the TV lists folders and media only; modify time order (newest first) and size order
        // (largest first) differ
        drive.file("large.mp3", ByteArray(300)).setLastModified(1_600_000_000_000)
        drive.file("middle.mp3", ByteArray(100)).setLastModified(1_600_000_100_000)
        drive.file("small.mp3", ByteArray(10)).setLastModified(1_600_000_200_000)
        val photos = File(drive.drive, "photos").apply { mkdirs() }
        File(photos, "empty").mkdirs()
        // a.png is the larger picture, so it comes first in the size order chosen below
        listOf("a.png" to 64, "b.png" to 8).forEach { (name, side) ->
            val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
            for (x in 0 until side) for (y in 0 until side) bitmap.setPixel(x, y, Color.rgb(x * 4, y * 4, (x * y) % 256))
            FileOutputStream(File(photos, name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private lateinit var fragment: FileListFragment<*>

    /**
     * Hands the intents the list sent to the app's background service to it (the host runs no
     * started services); the provider's change of the files table then reaches the list's cursor,
     * which observes a uri below it (the host's resolver only tells observers at or above the
     * changed uri).
     */
    private fun runStartedServices() {
        while (true) {
            val intent = shadowOf(context).nextStartedService ?: break
            if (intent.component?.className == NetdiskService::class.java.name) {
                Robolectric.buildService(NetdiskService::class.java, intent).create().startCommand(0, 1)
            }
        }
        fragment.viewModel?.stateLiveData?.value?.uri?.let { context.contentResolver.notifyChange(it, null) }
    }

    private fun names(list: RecyclerView): List<String> = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.filename)?.text?.toString()
    }

    private fun card(list: RecyclerView, name: String): View = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.filename)?.text?.toString() == name }

    private fun awaitNames(list: RecyclerView, expected: List<String>): List<String> {
        var shown = names(list)
        for (i in 0 until 300) {
            runStartedServices()
            // the list's loader reloads at most once a second: let the host's clock run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shown = names(list)
            if (shown == expected) break
            Thread.sleep(50)
        }
        return shown
    }

    @Test
    fun servedFolderIsListedSortedEnteredLeftAndItsImageOpened() {
        val activity = Robolectric.buildActivity(TvBaseActivity::class.java).setup().get()
        val service = ServiceRegistry.getServices()["file_list"] as IFileListService
        fragment = service.newFileListFragment(activity) as FileListFragment<*>
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list_recycler_view)

        // folders first, then the files by the default sort (modify time, newest first)
        assertEquals(listOf("photos", "small.mp3", "middle.mp3", "large.mp3"),
            awaitNames(list, listOf("photos", "small.mp3", "middle.mp3", "large.mp3")))

        // the top bar's sort button opens the sort popup; sorting by size lists the largest first
        fragment.requireView().findViewById<View>(R.id.sort_layout).performClick()
        val popup = shadowOf(context).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.sort_file_size).performClick()
        assertEquals(listOf("photos", "large.mp3", "middle.mp3", "small.mp3"),
            awaitNames(list, listOf("photos", "large.mp3", "middle.mp3", "small.mp3")))

        // entering the folder lists its children
        card(list, "photos").performClick()
        assertEquals(listOf("empty", "a.png", "b.png"), awaitNames(list, listOf("empty", "a.png", "b.png")))

        // an empty folder shows the empty page, its one button (refresh) taking the focus
        card(list, "empty").performClick()
        val empty = fragment.requireView().findViewById<View>(R.id.empty_container)
        for (i in 0 until 100) {
            runStartedServices()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (empty.isShown) break
            Thread.sleep(50)
        }
        assertEquals(context.getString(R.string.filelist_empty_title),
            empty.findViewById<TextView>(R.id.fullscreen_dialog_title).takeIf { it.isShown }?.text?.toString())
        assertEquals(context.getString(R.string.filelist_empty_refresh_button), (empty.findFocus() as? TextView)?.text?.toString())

        // back, as the host hands the key on, goes up to the parent folder
        assertTrue(activity.supportFragmentManager.handleBackKey())
        assertEquals(listOf("empty", "a.png", "b.png"), awaitNames(list, listOf("empty", "a.png", "b.png")))

        // an image opens the image browser on that image
        card(list, "b.png").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val browser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ImageBrowserActivity::class.java.name, browser.component?.className)
        val source = browser.getParcelableExtra<Parcelable>("data_source")!!
        val current = source.javaClass.getDeclaredField("currentImagePath").apply { isAccessible = true }
        assertEquals("/photos/b.png", current.get(source))

        assertTrue(activity.supportFragmentManager.handleBackKey())
        assertEquals(listOf("photos", "large.mp3", "middle.mp3", "small.mp3"),
            awaitNames(list, listOf("photos", "large.mp3", "middle.mp3", "small.mp3")))
        // at the root, back is left to the host (home)
        assertFalse(activity.supportFragmentManager.handleBackKey())

        // the view-mode popup switches the grid (five columns) to the list (two columns)
        assertEquals(5, (list.layoutManager as GridLayoutManager).spanCount)
        fragment.requireView().findViewById<View>(R.id.filelist_mode_container).performClick()
        shadowOf(context).latestPopupWindow.contentView.findViewById<View>(R.id.list_mode).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun listModeShowsAVideosSize() {
        drive.file("clip.mp4", ByteArray(2048)).setLastModified(1_600_000_300_000)
        val activity = Robolectric.buildActivity(TvBaseActivity::class.java).setup().get()
        val service = ServiceRegistry.getServices()["file_list"] as IFileListService
        fragment = service.newFileListFragment(activity) as FileListFragment<*>
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list_recycler_view)
        val root = listOf("photos", "clip.mp4", "small.mp3", "middle.mp3", "large.mp3")
        assertEquals(root, awaitNames(list, root))

        // in the list the video's row shows its size, as the audio rows do
        fragment.requireView().findViewById<View>(R.id.filelist_mode_container).performClick()
        shadowOf(context).latestPopupWindow.contentView.findViewById<View>(R.id.list_mode).performClick()
        assertEquals(root, awaitNames(list, root))
        val size = card(list, "clip.mp4").findViewById<TextView>(R.id.file_size)
        assertEquals(FileSizeUtils.formatFileSize(2048), size.text.toString())
    }

    @Test
    fun aSwappedInCursorIsWhatTheChangeListenerSeesAndTheSameOneIsNoChange() {
        val adapter = CursorCardAdapter<CloudFile>(null)
        val heard = ArrayList<Int>()
        adapter.setChangeListenerValue(object : CursorList.CursorChangeListener<CloudFile, Any>() {
            override fun notifyChanged() { heard += adapter.itemCount }
        })
        val rows = MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(1)); addRow(arrayOf(2)) }
        adapter.swapCursor(rows)
        adapter.swapCursor(rows)
        assertEquals(listOf(2), heard)
    }

    @Test
    fun aLinearListShowingItsFirstRowIsAtTheTop() {
        val activity = Robolectric.buildActivity(TvBaseActivity::class.java).setup().get()
        val service = ServiceRegistry.getServices()["file_list"] as IFileListService
        fragment = service.newFileListFragment(activity) as FileListFragment<*>
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<FileListRecyclerView>(R.id.list_recycler_view)
        val root = listOf("photos", "small.mp3", "middle.mp3", "large.mp3")
        assertEquals(root, awaitNames(list, root))

        // in a linear layout while refreshing, the refresh row (position 0) is the first one shown
        list.layoutManager = LinearLayoutManager(context)
        list.isRefreshing = true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(0, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertEquals(true, fragment.viewModel?.headerLiveData?.value)
    }

    @Test
    fun superResolutionQueryOfAVideoAnswers() {
        drive.file("clip.mp4", ByteArray(2048))
        val video = CloudFile("clip.mp4", 0, 2048, "/clip.mp4", null, null).apply { category = 1 }
        val account = AccountUtils.getInstance()
        val result = SuperResolutionFacade(context, ServiceLocator.getJobExecutor())
            .querySuperResolution(Evidence(account.uid, account.bduss), arrayListOf(video))
        localserver.waitFor(10_000) { result.value != null }
        assertTrue(result.value.toString(), result.value is Result.Success)
    }
}
