/*
 * Runs GetAudioMediaInfoJob synchronously against a served folder and reads its answer from a
 * ResultReceiver. request builds the URL from the signed-in BDUSS, runs the job on the test thread
 * and returns the result code with its bundle. setUp writes a 3-second silent WAV, so the served
 * file's duration and link can be checked. A path with no file gives the server's error number.
 */
package com.baidu.netdisk.tv.audio

import android.os.Bundle
import android.os.ResultReceiver
import androidx.test.core.app.ApplicationProvider
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.tv.audio.core.common.AudioUrls
import com.baidu.netdisk.tv.audio.core.model.AudioMediaInfo
import com.baidu.netdisk.tv.audio.core.repository.job.GetAudioMediaInfoJob
import localserver.ServedDrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * The audio player's media info request (the one its source sends before playing) against a served
 * folder: a served file answers its length and download link, a file the server refuses answers the
 * server's error number for the app's error message.
 */
@RunWith(RobolectricTestRunner::class)
class AudioMediaInfoTest {

    @get:Rule
    val drive = ServedDrive("8")

    @Before
    fun setUp() {
        // Three seconds of data make the job report a duration of 3.
        writeWav(drive.file("music/song.wav"), seconds = 3)
    }

    @Test
    fun servedFileAnswersLengthAndLinkRefusedAnswersServerError() {
        val served = request("/music/song.wav")
        // Code 1 carries the info parcel; code 2, below, carries the error bundle.
        assertEquals(1, served.first)
        val info = served.second.getParcelable<AudioMediaInfo>("com.torsavio.RESULT")!!
        assertEquals(3L, info.duration)
        assertTrue(info.dLink, info.dLink.contains("/rest/2.0/pcs/file?method=download"))

        val refused = request("/music/gone.wav")
        assertEquals(2, refused.first)
        assertEquals(-9, refused.second.getBundle("audio_media_info_exception_data")!!.getInt("com.torsavio.ERROR"))
    }

    private fun request(path: String): Pair<Int, Bundle> {
        val bduss = AccountUtils.getInstance().bduss
        val url = AudioUrls.buildSimpleUrl(bduss, path, AudioUrls.getTranscodeFormat())
        var answer: Pair<Int, Bundle>? = null
        // With a null handler, send calls onReceiveResult on the sending thread, so answer is set
        // before run returns.
        val receiver = object : ResultReceiver(null) {
            override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                answer = resultCode to (resultData ?: Bundle())
            }
        }
        GetAudioMediaInfoJob(ApplicationProvider.getApplicationContext(),
            Evidence(AccountUtils.getInstance().uid, bduss), url, "task-1", receiver).run()
        // The !! fails the test if the job returned without sending a result.
        return answer!!
    }

    /** A silent 8 kHz mono 16-bit PCM WAV of the given length. */
    private fun writeWav(file: File, seconds: Int) {
        // Data bytes are 8000 samples/s times 2 bytes times seconds; 3 s gives 48000.
        val data = 8000 * 2 * seconds
        DataOutputStream(FileOutputStream(file)).use { out ->
            fun le32(v: Int) = out.writeInt(Integer.reverseBytes(v))
            fun le16(v: Int) = out.writeShort(java.lang.Short.reverseBytes(v.toShort()).toInt())
            // The RIFF size counts the 36 header bytes after it plus the data: 36 + 48000 = 48036.
            out.writeBytes("RIFF"); le32(36 + data); out.writeBytes("WAVEfmt ")
            // fmt chunk: size 16, PCM format 1, one channel, 8000 Hz, byte rate 16000 = 8000 × 2,
            // block align 2, 16 bits.
            le32(16); le16(1); le16(1); le32(8000); le32(16000); le16(2); le16(16)
            // Zero bytes are silence for signed 16-bit samples.
            out.writeBytes("data"); le32(data); out.write(ByteArray(data))
        }
    }
}
