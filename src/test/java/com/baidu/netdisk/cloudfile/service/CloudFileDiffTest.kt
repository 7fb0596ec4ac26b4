/*
 * Starts the TV diff through the service launcher, hands the queued intent to NetdiskService by
 * hand, and polls the cloud-file provider until the stored server paths match the served folder.
 * The same poll reads the file-image union view to wait for the media rows. A forced file-list
 * diff after deleting one file and adding another checks that the table drops and adds rows to
 * match.
 */
package com.baidu.netdisk.cloudfile.service

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.service.NetdiskService
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The file list's diff, started the way the app starts it (the launcher's intent to the cloud-file
 * service), fills the cloud-file table from the served folder and sets off the video and image
 * diffs, which fill the media rows; after the folder changes, the file list's forced diff brings
 * the table up to date.
 */
@RunWith(RobolectricTestRunner::class)
class CloudFileDiffTest {

    @get:Rule
    val drive = ServedDrive("11")

    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    /** Hands the launcher's intent to the app's service (the host does not run started services). */
    private fun runStartedDiff(action: String) {
        // Intents of other actions are taken off the queue and skipped; if none matches, intent
        // ends as null and the !! below throws.
        var intent = shadowOf(context).nextStartedService
        while (intent != null && intent.action != action) {
            intent = shadowOf(context).nextStartedService
        }
        Robolectric.buildService(NetdiskService::class.java, intent!!).create().startCommand(0, 1)
    }

    private fun storedPaths(): Set<String> {
        val paths = HashSet<String>()
        context.contentResolver.query(CloudFileContract.Files.getFilesUri(AccountUtils.getInstance().bduss),
                arrayOf("server_path"), null, null, null)?.use { while (it.moveToNext()) paths.add(it.getString(0)) }
        return paths
    }

    /** Files whose media row (the image/video diff's) is joined in the file list's view. */
    private fun mediaPaths(): Set<String> {
        val paths = HashSet<String>()
        context.contentResolver.query(CloudFileContract.Files.getFileImageUnionUri(AccountUtils.getInstance().bduss),
                arrayOf("server_path", "duration"), null, null, null)?.use {
            // A null duration means no media row was joined for that file, so it is not counted.
            while (it.moveToNext()) if (!it.isNull(1)) paths.add(it.getString(0))
        }
        return paths
    }

    private fun awaitPaths(expected: Set<String>, read: () -> Set<String> = ::storedPaths): Set<String> {
        var paths = emptySet<String>()
        // Up to 400 rounds with 25 ms sleeps; on timeout the last read is returned, so the
        // caller's assertEquals shows the set actually reached.
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            paths = read()
            if (paths == expected) break
            Thread.sleep(25)
        }
        return paths
    }

    @Test
    fun servedFolderFillsTheTableAndAChangeUpdatesIt() {
        drive.file("a.txt", ByteArray(3))
        drive.file("movies/b.mp4", ByteArray(16))
        drive.file("photos/p.jpg", ByteArray(16))
        val receiver = ResultReceiver(Handler(Looper.getMainLooper()))

        CloudFileServiceLauncher.startDiffTv(context, receiver)
        runStartedDiff("com.baidu.netdisk.ACTION_DIFF_TV")
        // Folders are stored as rows too, so /movies and /photos are expected alongside the three
        // files.
        val all = setOf("/a.txt", "/movies", "/movies/b.mp4", "/photos", "/photos/p.jpg")
        assertEquals(all, awaitPaths(all))
        val media = setOf("/movies/b.mp4", "/photos/p.jpg")
        // The media rows are filled by the video and image diffs that follow the file diff, so
        // they are awaited on their own.
        assertEquals(media, awaitPaths(media, ::mediaPaths))

        File(drive.drive, "a.txt").delete()
        drive.file("c.txt", ByteArray(5))
        // This start queues the no-frequency-control action, which is the intent pulled out next.
        CloudFileServiceLauncher.startDiffTvFileList(context, receiver)
        runStartedDiff("com.baidu.netdisk.ACTION_DIFF_NO_FREQUENCY_CTRL_TV")
        val changed = setOf("/c.txt", "/movies", "/movies/b.mp4", "/photos", "/photos/p.jpg")
        assertEquals(changed, awaitPaths(changed))
    }
}
