/*
 * Uses a served drive with one folder of videos and one of other files to exercise the category
 * service and its album views. Service calls return LiveData, which a helper observes and polls
 * until the first result arrives; database reads go through CursorListLoader with a
 * ClassficationAlbum factory, as the category list reads them. A second test starts an album
 * request from an activity destroyed before the answer and checks that a new activity's request is
 * still sent.
 */
package com.baidu.netdisk.fileclassfication

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.db.cursor.CursorListLoader
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.fileclassfication.db.ClassficationContract
import com.baidu.netdisk.fileclassfication.domain.FrequencyLimitingRequester
import com.baidu.netdisk.service.ServiceLocator
import com.torsavio.kotlin.service.Result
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
 * The video category of a served drive: its tabs come from the server, an album tab's folders are
 * stored through the category service, and the album list and an album's files are read the way
 * the category list's loader reads them.
 */
@RunWith(RobolectricTestRunner::class)
class CategoryAlbumTest {

    @get:Rule
    val drive = ServedDrive()

    @Before
    fun setUp() {
        // Of these folders, movies alone holds videos, so it is the one tab expected; notes.txt
        // inside it is expected to be left out of the album's file list.
        drive.file("docs/x.txt", "x".toByteArray())
        drive.file("movies/a.mp4", ByteArray(20))
        drive.file("movies/b.mp4", ByteArray(30))
        drive.file("movies/notes.txt", "n".toByteArray())
    }

    private fun <T> await(data: LiveData<Result<T>>): Result<T> {
        var result: Result<T>? = null
        // observeForever needs no lifecycle owner, and the first value to arrive, success or
        // error, ends the wait; with none in 15 seconds the !! below throws.
        data.observeForever { result = it }
        val end = System.currentTimeMillis() + 15000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result!!
    }

    private fun query(uri: android.net.Uri, selection: String): List<String> {
        val loader = CursorListLoader(ApplicationProvider.getApplicationContext<Application>(), uri, null,
            selection, null, "file_name ASC", ClassficationAlbum("", "", CloudFile.FACTORY))
        val cursor = loader.loadInBackground()!!
        val names = ArrayList<String>()
        while (cursor.moveToNext()) {
            val album = cursor.currentItem()
            // Each entry is the file name, plus |displayName when the album has one, so
            // movies|movies is the movies folder stored as an album named movies.
            names.add(album.cloudFile.filename + (if (album.displayName.isEmpty()) "" else "|" + album.displayName))
        }
        cursor.close()
        return names
    }

    @Test
    fun videoCategoryListsItsAlbumsAndTheirVideos() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val bduss = AccountUtils.getInstance().bduss
        val evidence = Evidence(AccountUtils.getInstance().uid, bduss)
        val service = IntentClassficationService(app, ServiceLocator.getJobExecutor())

        val tabs = await(service.getTabList(evidence))
        assertTrue(tabs is Result.Success)
        assertEquals(listOf("movies"), tabs.data!!.list.map { it.typeName })
        val type = tabs.data!!.list[0].type
        // classify stores the album folders for the tab's type, and that type value is used in the
        // album query below.
        assertTrue(await(service.classify(evidence, type)) is Result.Success)

        // The folder list fills the file table; the album view joins it to the stored albums.
        drive.listFolder("/")
        drive.listFolder("/movies")
        // Keeps video files or folders, and among them only rows tagged with the type classify
        // stored.
        val bothKinds = "(file_category = 1 OR isdir = 1 ) AND  type = $type "
        assertEquals(listOf("movies|movies"),
            query(ClassficationContract().buildUnionUri("/", bduss), bothKinds))
        // Inside the album only the videos are listed.
        assertEquals(listOf("a.mp4", "b.mp4"),
            query(CloudFileContract.Files.getDirectoryImageUnionUri("/movies/", bduss), "(file_category = 1 OR isdir = 1 ) "))
    }

    @Test
    fun aRequestOfAClosedScreenDoesNotHoldBackTheNextScreensRequest() {
        val listed = "/api/collection/listbytype"
        // Counts the listing requests the drive received for type 77, the type both screens ask
        // for.
        fun requests() = drive.server.posted(listed).count { it["type"] == "77" }
        // a category page asks for its albums and is closed before the answer comes
        val closed = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        FrequencyLimitingRequester.tryRequest(77, closed.get())
        // The first activity is torn down while its request may still be waiting for an answer.
        closed.pause().stop().destroy()
        val end = System.currentTimeMillis() + 15000
        // Waits until the closed screen's request has reached the drive before the second screen
        // asks.
        while (requests() < 1 && System.currentTimeMillis() < end) Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()

        // the page opened again asks again
        val reopened = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        FrequencyLimitingRequester.tryRequest(77, reopened.get())
        while (requests() < 2 && System.currentTimeMillis() < end + 15000) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Two posts means the second screen's request was sent despite the first one.
        assertEquals(2, requests())
        reopened.pause().stop().destroy()
    }
}
