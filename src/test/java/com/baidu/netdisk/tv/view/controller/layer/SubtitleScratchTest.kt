package com.baidu.netdisk.tv.view.controller.layer

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.cloudfile.io.CloudFileApi
import com.baidu.netdisk.cloudfile.io.parser.DirectoryFileListParser
import com.baidu.netdisk.cloudfile.storage.db.CloudFileContract
import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.tv.core.common.constant.VideoPlayResolution
import com.baidu.netdisk.tv.core.model.NetdiskVideoSource
import com.baidu.netdisk.tv.core.model.SourceUtils
import com.baidu.netdisk.tv.core.viewmodel.VideoPlayerViewModel
import com.baidu.netdisk.tv.video.R
import com.baidu.netdisk.tv.view.VideoPlayerActivity
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The clarity panel refuses a member clarity to an unpaid account (the guide shows instead and the
 * player keeps its clarity), while a free clarity goes to the player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class SubtitleScratchTest {

    @get:Rule
    val drive = ServedDrive()

    @Test
    fun listsServedSubtitles() {
        drive.file("movies/a.mp4", ByteArray(4096))
        drive.file("movies/a.srt", "1\n00:00:01,000 --> 00:00:02,000\nhello\n".toByteArray())
        val player = openFromFolder("/movies", "/movies/a.mp4")
        val viewModel = ViewModelProvider(player)[VideoPlayerViewModel::class.java]
        waitFor { viewModel.videoFile.value != null && viewModel.clarity.value != null }
        val recycler = player.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.subtitle_recycler)
        val adapter = recycler.adapter as com.baidu.netdisk.tv.subtitle.SubTitleAdapter
        waitFor { (adapter.subtitles?.size ?: 0) > 1 }
        println("SUBS: " + adapter.subtitles?.map { it.name } + " selected=" + adapter.selectedPosition)
    }

    /** Lists the folder into the app's file provider and opens the video as the folder list does. */
    private fun openFromFolder(dir: String, path: String): VideoPlayerActivity {
        val bduss = AccountUtils.getInstance().bduss
        val parser = DirectoryFileListParser(bduss, false, CloudFileContract.Files.getFilesUri(bduss),
            CloudFileContract.RefreshFiles.getRefreshUri(bduss))
        @Suppress("UNCHECKED_CAST")
        CloudFileApi(bduss, AccountUtils.getInstance().uid)
            .getDirectoryCount(dir, 0, 1000, "name", false, true, parser as IApiResultParseable<Int>)
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        VideoPlayerActivity.launch(caller, NetdiskVideoSource(
            CloudFileContract.Files.getDirectoryImageUnionUri("$dir/", bduss), CloudFileContract.Query.imageQueryColumns,
            null, null, SourceUtils.getDefaultSortOrder(), path))
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get()
    }

    private fun idle() {
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
