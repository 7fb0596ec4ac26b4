/*
 * JUnit rule and helpers that the job tests share. Each test gets a fresh drive folder served by
 * DriveServer and system properties that point the app's server address and long-connection
 * address at local places. When login is true it also gets a signed-in account whose bduss is
 * derived from uid, and after() undoes all of this. The helpers work on that setup: file writes
 * into the served folder, listFolder pulls a listing into the provider, openVideo opens a player
 * from it, and waitFor steps the main looper.
 */
package localserver

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.model.AuthBean
import com.baidu.netdisk.base.network.ServerAddress
import com.baidu.netdisk.cloudfile.io.CloudFileApi
import com.baidu.netdisk.cloudfile.io.parser.DirectoryFileListParser
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.socket.SocketServerAddress
import com.baidu.netdisk.tv.core.model.SourceUtils
import com.baidu.netdisk.tv.core.model.NetdiskVideoSource
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * Test rule shared by the job tests: a drive folder served by [DriveServer], the app pointed at it
 * (netdisk.server), the home's long connection at a closed local port, never the code's host (a test
 * may point it at its own), and, unless [login] is false, an account signed in; all undone after the test.
 */
class ServedDrive(private val uid: String = "7", private val login: Boolean = true) : ExternalResource() {
    private val tmp = TemporaryFolder()
    /**
     * Both are set in before(), so they can be read only while a test runs.
     */
    lateinit var drive: File
    lateinit var server: DriveServer

    /** Writes a served file at a drive path such as "movies/a.mp4". */
    fun file(path: String, bytes: ByteArray = ByteArray(16)): File =
        File(drive, path).apply { parentFile.mkdirs(); writeBytes(bytes) }

    /** Lists the served folder [dir] into the cloud-file provider, as the app's folder list does. */
    fun listFolder(dir: String) {
        // The signed-in account's bduss keys the provider URIs that the listing writes to, so the
        // listing lands under the account that is signed in at that moment.
        val bduss = AccountUtils.getInstance().bduss
        val parser = DirectoryFileListParser(bduss, false, CloudFileContract.Files.getFilesUri(bduss),
            CloudFileContract.RefreshFiles.getRefreshUri(bduss))
        @Suppress("UNCHECKED_CAST")
        CloudFileApi(bduss, AccountUtils.getInstance().uid)
            .getDirectoryCount(dir, 0, 1000, "name", false, true, parser as IApiResultParseable<Int>)
    }

    /** Opens [path] of the listed folder [dir] in the video player, as the folder list hands a video on. */
    fun openVideo(dir: String, path: String, selection: String? = null,
                  sortOrder: String = SourceUtils.getDefaultSortOrder()): VideoPlayerActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoPlayerActivity.launch(caller, NetdiskVideoSource(
            CloudFileContract.Files.getDirectoryImageUnionUri("$dir/", AccountUtils.getInstance().bduss),
            CloudFileContract.Query.imageQueryColumns, selection, null, sortOrder, path))
        // Built with the intent the caller started and kept in players so that after() can destroy
        // it.
        return Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
            .also { players.add(it) }.get()
    }

    /** The players [openVideo] opened: destroyed after the test, so that no later test finds one live. */
    private val players = ArrayList<ActivityController<VideoPlayerActivity>>()

    /**
     * TemporaryFolder wraps the rule's own before and after, so the folder exists before before()
     * runs and is deleted only once after() has stopped the server.
     */
    override fun apply(base: Statement, description: Description): Statement =
        tmp.apply(super.apply(base, description), description)

    override fun before() {
        drive = tmp.newFolder("drive")
        server = DriveServer.start(drive, 0)
        System.setProperty(ServerAddress.PROPERTY, server.baseUrl())
        System.setProperty(SocketServerAddress.PROPERTY, "127.0.0.1:1")
        // For the default uid "7" the account gets bduid "7" and bduss "bduss-7".
        if (login) AccountUtils.getInstance().applyLogin(AuthBean().apply { bduid = uid; bduss = "bduss-$uid" }, false)
    }

    override fun after() {
        // Only players not already destroyed, for example by the test itself, are taken through
        // pause, stop and destroy.
        players.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        server.stop()
        System.clearProperty(ServerAddress.PROPERTY)
        System.clearProperty(SocketServerAddress.PROPERTY)
        if (login) AccountUtils.getInstance().logout(ApplicationProvider.getApplicationContext())
    }
}

/** Runs the app's main looper until [condition] holds; past [timeoutMs] fails with what [state] tells. */
fun waitFor(timeoutMs: Long, state: () -> String = { "" }, condition: () -> Boolean) {
    // Each pass advances the looper 50 ms and sleeps 20 ms of real time, so a 5000 ms timeout
    // allows at most about 250 passes, 12.5 seconds of looper time.
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        assertTrue("timed out: ${state()}", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** Writes an MP4 of [seconds] length at [f]: ftyp, mdat, then moov with the movie header and a track header. */
fun writeMp4(f: File, seconds: Int, width: Int, height: Int) {
    // A box is its 4-byte big-endian total size, then its 4-character type, then its payload; an
    // 8-byte payload such as ftyp's makes a 16-byte box.
    fun box(type: String, payload: ByteArray): ByteArray = java.nio.ByteBuffer.allocate(8 + payload.size)
        .putInt(8 + payload.size).put(type.toByteArray(Charsets.US_ASCII)).put(payload).array()
    // Version and flags, then creation and modification times as zero, a timescale of 1000 per
    // second and the duration in those units (30 seconds gives 30000); the rest of the 100 bytes
    // stays zero.
    val mvhd = java.nio.ByteBuffer.allocate(100).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).array()
    // Width and height sit from byte 76 as 16.16 fixed-point numbers, so 1280 is written as 1280
    // shl 16; every other byte of the 84 is zero.
    val tkhd = java.nio.ByteBuffer.allocate(84).putInt(0).position(76)
        .putInt(width shl 16).putInt(height shl 16).array()
    f.writeBytes(box("ftyp", "isom0200".toByteArray(Charsets.US_ASCII)) + box("mdat", ByteArray(64 * 1024)) +
        box("moov", box("mvhd", mvhd) + box("trak", box("tkhd", tkhd))))
}
