package com.baidu.netdisk.tv.image

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.tv.image.view.ImageBrowserActivity
import com.baidu.netdisk.tv.image.viewmodel.ImageBrowserViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IImageBrowserService
import com.google.gson.JsonParser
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/**
 * Opens a served folder's image as the folder list does (the image browser service), sees it
 * large and the folder's thumbnails below, moves right to the next one, and sees the failure
 * state for an image the server refuses.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class ImageBrowserTest {

    @get:Rule
    val drive = ServedDrive(login = false)

    @Before
    fun setUp() {
        val photos = File(drive.drive, "photos").apply { mkdirs() }
        listOf("a.png" to Color.RED, "b.png" to Color.GREEN, "c.png" to Color.BLUE).forEach { (name, color) ->
            val bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            FileOutputStream(File(photos, name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        Robolectric.buildContentProvider(FolderProvider::class.java).create(AUTHORITY)
    }

    @Test
    fun opensServedImageMovesRightAndShowsRefusedAsFailure() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val service = ServiceRegistry.getServices()["image_browser"] as IImageBrowserService
        service.openImageBrowser(caller, Uri.parse("content://$AUTHORITY/photos"), null,
            "file_category = 3", null, null, "/photos/b.png", 0)
        val intent = shadowOf(caller).nextStartedActivityForResult.intent
        val browser = Robolectric.buildActivity(ImageBrowserActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(browser)[ImageBrowserViewModel::class.java]
        val large = browser.findViewById<ImageView>(R.id.large_image)
        state = { "file=${viewModel.currentFile.value?.path} index=${viewModel.currentIndex.value} " +
            "count=${viewModel.totalCount.value} loading=${viewModel.isLoadingImage().value} " +
            "error=${viewModel.isImageError().value} drawable=${large.drawable} color=${large.bitmapColor()}" }

        // the image the folder list opened comes first, large, from the server's thumbnail (a JPEG of
        // the green PNG)
        waitFor { viewModel.currentFile.value?.path == "/photos/b.png" && large.bitmapColor()?.let { Color.green(it) > 200 && Color.red(it) < 60 } == true }
        assertEquals(1, viewModel.currentIndex.value)
        assertEquals(View.GONE, browser.findViewById<View>(R.id.error_layout).visibility)

        // the collection shows the folder's three thumbnails
        val list = browser.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { list.adapter?.itemCount == 3 && list.childCount > 0 &&
            (list.getChildAt(0).findViewById<ImageView>(R.id.image).drawable.isBitmap()) }

        // right moves to the next image of the folder; the server refuses it
        File(drive.drive, "photos/c.png").delete()
        browser.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        browser.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT))
        waitFor { viewModel.isImageError().value == true }
        assertEquals("/photos/c.png", viewModel.currentFile.value?.path)
        assertEquals(2, viewModel.currentIndex.value)
        assertEquals(View.VISIBLE, browser.findViewById<View>(R.id.error_layout).visibility)
    }

    private fun ImageView.bitmapColor(): Int? =
        (drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }

    private fun Drawable?.isBitmap() = this is BitmapDrawable

    private var state: () -> String = { "" }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out: ${state()}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The served folder's listing (/api/list) as the cloud file columns the browser reads. */
    class FolderProvider : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                           selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            val base = System.getProperty("netdisk.server")
            val json = URL("$base/api/list?dir=/${uri.lastPathSegment}&order=name").readText()
            val cursor = MatrixCursor(arrayOf("_id", "server_path", "file_name", "isdir", "file_md5", "file_category"))
            JsonParser.parseString(json).asJsonObject.getAsJsonArray("list").forEach {
                val o = it.asJsonObject
                cursor.addRow(arrayOf(o["fs_id"].asLong, o["path"].asString, o["server_filename"].asString,
                    o["isdir"].asInt, o["md5"]?.asString, o["category"].asInt))
            }
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    companion object {
        const val AUTHORITY = "com.baidu.netdisk.test.servedfolder"
    }
}
