/*
 * Fetches media info twice through VideoRepository, once for a served path and once for an absent
 * one. Each result is read from the LiveData the repository returns. fetch builds the request url
 * with VideoResolutionUtils, then idles the main looper and sleeps until the job executor's work
 * has set the value.
 */
package com.baidu.netdisk.tv.core.repository

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.executor.job.JobExecutor
import com.baidu.netdisk.tv.core.common.VideoResolutionUtils
import com.baidu.netdisk.tv.core.model.VideoMediaInfo
import com.torsavio.kotlin.service.Result
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The media info the player starts from, fetched from the server replacement through the app's
 * repository, service, job and parser: a served video gives its play link; a file the server
 * refuses gives the error bundle that the video source turns into the app's error.
 */
@RunWith(RobolectricTestRunner::class)
class VideoMediaInfoTest {

    @get:Rule
    val drive = ServedDrive()

    @Before
    fun setUp() {
        // Only holiday.mp4 is served; missing.mp4 in the same folder stays absent, so the second
        // fetch is refused.
        drive.file("movies/holiday.mp4", ByteArray(64))
    }

    @Test
    fun servedVideoGivesPlayLinkRefusedFileGivesError() {
        val served = fetch("/movies/holiday.mp4")
        assertTrue(served is Result.Success)
        // The play link carries the path URL-encoded, with each slash written as %2F.
        assertTrue(served!!.data!!.dLink.endsWith("path=%2Fmovies%2Fholiday.mp4"))

        val refused = fetch("/movies/missing.mp4") as Result.Failure
        val error = refused.extras!!.getBundle("video_media_info_exception_data")!!
        // Only a nonzero error code is required, not a particular one; the message must name the
        // absent path.
        assertNotEquals(0, error.getInt("com.torsavio.ERROR"))
        assertEquals("no such file: /movies/missing.mp4", error.getString("com.torsavio.error_message"))
    }

    private fun fetch(path: String): Result<VideoMediaInfo>? {
        // The bduss given here is the same one the Evidence below carries.
        val url = VideoResolutionUtils.getVideoMediaPath("bduss-7", path, VideoResolutionUtils.getVideoFormat(false))
        val live = VideoRepository(ApplicationProvider.getApplicationContext(), JobExecutor("video-test"))
            .fetchVideoMediaInfo(Evidence("7", "bduss-7"), url, "task-1")
        // Up to 200 rounds of idling plus a 25 ms sleep, about 5 s. Null is returned if nothing
        // arrived, which makes the check or cast at the call site fail.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (live.value != null) break
            Thread.sleep(25)
        }
        return live.value
    }
}
