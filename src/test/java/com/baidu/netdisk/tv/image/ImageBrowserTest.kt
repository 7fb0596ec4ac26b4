/*
 * Drives the image browser under Robolectric against the served drive. setUp writes a folder of
 * two real PNGs and one file of random bytes, then lists it into the app's provider. Each browser
 * test asks the registered image_browser service to open the folder from a bare caller activity,
 * takes the intent Robolectric recorded and builds ImageBrowserActivity from it. Assertions then
 * poll through waitFor, which idles the main looper until a condition holds and otherwise fails
 * with whatever the test's `state` lambda prints. The last test checks the memory threshold of
 * isLowMemoryDevice on its own.
 */
package com.baidu.netdisk.tv.image

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.tv.image.view.ImageBrowserActivity
import com.baidu.netdisk.tv.image.viewmodel.ImageBrowserViewModel
import com.baidu.netdisk.tv.servicecontext.ServiceRegistry
import com.baidu.netdisk.tv.servicecontext.bizinterface.IImageBrowserService
import com.baidu.netdisk.util.isLowMemoryDevice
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
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import kotlin.random.Random

/**
 * Opens a served folder's image as the folder list does (the image browser service over the listed
 * folder), sees it large and the folder's thumbnails below, moves right to the next one, and sees
 * the failure state for a file whose bytes are no image.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class ImageBrowserTest {

    @get:Rule
    val drive = ServedDrive()

    @Before
    fun setUp() {
        // The names a, b and c sort as 0, 1 and 2 under the file_name order the tests pass, which
        // is why b.png is expected at index 1 and c.png at 2.
        val photos = File(drive.drive, "photos").apply { mkdirs() }
        // The red and green fills let bitmapColor tell which of the two files the large view
        // shows.
        listOf("a.png" to Color.RED, "b.png" to Color.GREEN).forEach { (name, color) ->
            val bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            // PNG is lossless, so the quality argument of 100 has no effect on the written bytes.
            FileOutputStream(File(photos, name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The fixed seed gives the same bytes each run; with its .png name the file is still
        // listed as an image, so the browser tries to decode it and fails.
        drive.file("photos/c.png", Random(7).nextBytes(2000))
        // Listing must come after all three files exist, or the provider would hold fewer rows and
        // the itemCount == 3 wait would time out.
        drive.listFolder("/photos")
    }

    @Test
    fun opensServedImageMovesRightAndShowsABrokenOneAsFailure() {
        // openImageBrowser starts the browser for a result from this caller, and Robolectric
        // records that start instead of launching anything.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The cast throws ClassCastException if the registry holds something else under this key.
        val service = ServiceRegistry.getServices()["image_browser"] as IImageBrowserService
        service.openImageBrowser(caller, CloudFileContract.Files.getDirectoryImageUnionUri("/photos/", AccountUtils.getInstance().bduss),
            CloudFileContract.Query.imageQueryColumns.toList(), "file_category = 3", null, "file_name", "/photos/b.png", 0)
        // Reading nextStartedActivityForResult consumes the recorded start, so a second read would
        // not return this intent.
        val intent = shadowOf(caller).nextStartedActivityForResult.intent
        // setup() runs create, start and resume, which lets the view model begin loading the
        // folder.
        val browser = Robolectric.buildActivity(ImageBrowserActivity::class.java, intent).setup().get()
        // Keyed by the activity, the provider returns the same view model instance the activity
        // uses.
        val viewModel = ViewModelProvider(browser)[ImageBrowserViewModel::class.java]
        val large = browser.findViewById<ImageView>(R.id.large_image)
        // Evaluated only when a wait times out, so the failure message shows the live values at
        // that moment.
        state = { "file=${viewModel.currentFile.value?.path} index=${viewModel.currentIndex.value} " +
            "count=${viewModel.totalCount.value} loading=${viewModel.isLoadingImage().value} " +
            "error=${viewModel.isImageError().value} drawable=${large.drawable} color=${large.bitmapColor()}" }

        // the image the folder list opened comes first, large, from the server's thumbnail (a JPEG of
        // the green PNG)
        waitFor { viewModel.currentFile.value?.path == "/photos/b.png" && large.bitmapColor()?.let { Color.green(it) > 200 && Color.red(it) < 60 } == true }
        // Index 1 is b.png's place after a.png in the file_name order.
        assertEquals(1, viewModel.currentIndex.value)
        assertEquals(View.GONE, browser.findViewById<View>(R.id.error_layout).visibility)

        // the collection shows the folder's three thumbnails
        val list = browser.findViewById<RecyclerView>(R.id.recycler_view)
        // childCount > 0 guards getChildAt(0), and the bitmap check waits until the first
        // thumbnail has actually decoded, not just been bound.
        waitFor { list.adapter?.itemCount == 3 && list.childCount > 0 &&
            (list.getChildAt(0).findViewById<ImageView>(R.id.image).drawable.isBitmap()) }

        // right moves to the next image of the folder, whose bytes are no image
        browser.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        // Both the down and the up event are sent, as a remote's key press delivers them.
        browser.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT))
        // Decoding fails asynchronously, so the test waits for the error flag before reading the
        // file and index.
        waitFor { viewModel.isImageError().value == true }
        assertEquals("/photos/c.png", viewModel.currentFile.value?.path)
        assertEquals(2, viewModel.currentIndex.value)
        assertEquals(View.VISIBLE, browser.findViewById<View>(R.id.error_layout).visibility)
        // Comparing with the string resource keeps the check independent of the message's wording.
        assertEquals(browser.getString(R.string.image_load_failed), browser.findViewById<TextView>(R.id.error_info).text.toString())
    }

    @Test
    fun thumbnailScrolledOffAndBackShowsAgain() {
        // A separate folder keeps the three files from setUp out of this row.
        val many = File(drive.drive, "many").apply { mkdirs() }
        // Twenty-four items make the thumbnail row wide enough to scroll; with file_name order
        // p0.png still comes first.
        for (i in 0 until 24) {
            val bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
            FileOutputStream(File(many, "p$i.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        drive.listFolder("/many")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val service = ServiceRegistry.getServices()["image_browser"] as IImageBrowserService
        service.openImageBrowser(caller, CloudFileContract.Files.getDirectoryImageUnionUri("/many/", AccountUtils.getInstance().bduss),
            CloudFileContract.Query.imageQueryColumns.toList(), "file_category = 3", null, "file_name", "/many/p0.png", 0)
        val intent = shadowOf(caller).nextStartedActivityForResult.intent
        val browser = Robolectric.buildActivity(ImageBrowserActivity::class.java, intent).setup().get()
        val list = browser.findViewById<RecyclerView>(R.id.recycler_view)
        // Looked up anew on each call because the holder for position 0 changes when recycled; it
        // is null while position 0 has no attached view.
        val first = { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.image) }
        state = { "children=${list.childCount} first=${first()?.drawable}" }
        waitFor { first()?.drawable.isBitmap() }

        // the first thumbnail scrolls off into the view cache and back
        val width = list.findViewHolderForAdapterPosition(0)!!.itemView.right + 1
        list.scrollBy(width, 0)
        // Idling runs the layout pass the scroll posted, so the detach has happened before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        // No holder for position 0 means the item has left the screen.
        assertEquals(null, first())
        // Scrolling back reattaches the item, and the wait checks that its thumbnail is a bitmap
        // again rather than left empty.
        list.scrollBy(-width, 0)
        waitFor { first()?.drawable.isBitmap() }
    }

    /** The browser's low-memory fallback (clearing Glide's memory, skipping its cache) is for small devices only. */
    @Test
    fun onlyADeviceOfAtMostOneGigabyteIsLowOnMemory() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val memory = shadowOf(context.getSystemService(ActivityManager::class.java))
        // 2048 MiB is 2147483648 bytes and counts as not low; 768 MiB counts as low, so the
        // threshold lies between the two.
        memory.setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 2048L * 1024 * 1024 })
        assertFalse(isLowMemoryDevice(context))
        memory.setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 768L * 1024 * 1024 })
        assertTrue(isLowMemoryDevice(context))
    }

    /**
     * Samples the centre pixel; returns null while the view holds no drawable or a drawable that
     * is not a BitmapDrawable.
     */
    private fun ImageView.bitmapColor(): Int? =
        (drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }

    /**
     * Declared on a nullable receiver so a missing drawable yields false instead of throwing.
     */
    private fun Drawable?.isBitmap() = this is BitmapDrawable

    /**
     * JUnit makes a new instance per test, so a lambda set by one test never reaches another.
     */
    private var state: () -> String = { "" }

    /**
     * Each loop fails once 15 s have passed, then idles the main looper to run posted work and
     * sleeps 20 ms so server and decoding threads can progress.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out: ${state()}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
