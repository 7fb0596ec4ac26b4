/*
 * Hosts the home's media fragments in a bare FragmentActivity on a landscape TV-sized screen and
 * waits through awaitNames until the rows' filename texts match. Listing needs two things done by
 * hand. runStartedServices runs the NetdiskService intents the list sends and notifies the list's
 * uri, and the main looper is advanced explicitly. The collection test takes its fragment from the
 * collection_list service. The video test builds a ClassficationFragment with a type argument,
 * finds the FileListFragment it adds as a child, and clicks into its folder.
 */
package com.baidu.netdisk.tv.collection

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import android.os.Bundle
import android.view.View
import com.baidu.netdisk.fileclassfication.ui.ClassficationFragment
import com.baidu.netdisk.service.NetdiskService
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.ICollectionListService
import com.baidu.netdisk.tv.uiframework.cursorlist.view.FileListFragment
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The media tabs of the home: the collection view lists the served folders and media, a category
 * tab lists the files of its type.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class MediaTabsTest {

    @get:Rule
    val drive = ServedDrive()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    /** Runs the list's background service intents and tells the list's cursor of the change (see FolderBrowseTest). */
    private fun runStartedServices(fragment: FileListFragment<*>) {
        // Drains every queued started-service intent; intents for other services are taken off the
        // queue but not run.
        while (true) {
            val intent = shadowOf(context).nextStartedService ?: break
            if (intent.component?.className == NetdiskService::class.java.name) {
                // The controller calls the service's onStartCommand directly with flags 0 and
                // start id 1, creating a fresh service for each intent.
                Robolectric.buildService(NetdiskService::class.java, intent).create().startCommand(0, 1)
            }
        }
        // A null view model, state or uri skips the notify, and the next round of awaitNames tries
        // again.
        fragment.viewModel?.stateLiveData?.value?.uri?.let { context.contentResolver.notifyChange(it, null) }
    }

    /**
     * Only attached children are read, so rows outside the view are not counted, and rows without
     * a filename view are skipped.
     */
    private fun names(list: RecyclerView): List<String> = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.filename)?.text?.toString()
    }

    /**
     * Up to 300 rounds, each running the services, moving the looper 100 ms and sleeping 50 ms. It
     * returns the last names seen, so a timeout shows up as an assertEquals mismatch with what was
     * listed.
     */
    private fun awaitNames(fragment: FileListFragment<*>, list: RecyclerView, expected: List<String>): List<String> {
        var shown = names(list)
        for (i in 0 until 300) {
            runStartedServices(fragment)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shown = names(list)
            if (shown == expected) break
            Thread.sleep(50)
        }
        return shown
    }

    @Test
    fun collectionViewListsFoldersAndMediaOnly() {
        drive.file("movies/a.mp4", ByteArray(20))
        drive.file("song.mp3", ByteArray(10))
        drive.file("notes.txt", "n".toByteArray())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val service = ServiceRegistry.getServices()["collection_list"] as ICollectionListService
        val fragment = service.newFragment(activity) as FileListFragment<*>
        // commitNow attaches the fragment at once, so requireView below has a view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list_recycler_view)

        // the top level gathers the drive's folders and media of every depth; the text file stays out
        val media = listOf("movies", "a.mp4", "song.mp3")
        assertEquals(media, awaitNames(fragment, list, media))
    }

    @Test
    fun videoTabListsItsAlbumAndTheAlbumsVideos() {
        drive.file("docs/x.txt", "x".toByteArray())
        // newest first: a.mp4 is the newer video
        drive.file("movies/a.mp4", ByteArray(20)).setLastModified(1_600_000_100_000)
        // b.mp4 is 100,000 ms older than a.mp4, so it is listed after it.
        drive.file("movies/b.mp4", ByteArray(30)).setLastModified(1_600_000_000_000)
        drive.file("movies/notes.txt", "n".toByteArray())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the served drive's one video type (its top-level folder "movies") is type 1
        val tab = ClassficationFragment().apply { arguments = Bundle().apply { putInt("extra_classification_type", 1) } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // Idling lets the tab add its child list fragment; single() fails if there is none or more
        // than one.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = tab.childFragmentManager.fragments.filterIsInstance<FileListFragment<*>>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list_recycler_view)

        assertEquals(listOf("movies"), awaitNames(fragment, list, listOf("movies")))
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.filename) != null }.performClick()
        assertEquals(listOf("a.mp4", "b.mp4"), awaitNames(fragment, list, listOf("a.mp4", "b.mp4")))
    }
}
