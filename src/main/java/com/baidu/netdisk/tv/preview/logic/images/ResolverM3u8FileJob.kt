/*
 * Reads a local m3u8 file that describes video preview images and builds a VideoPreview from it,
 * reporting through a ResultReceiver. performExecute checks the evidence against the current
 * account, then calls parseM3u8; a null result becomes wrong() and an object becomes right(data).
 * Parsing goes line by line. Each #EXTINF line starts a VideoPreviewData with a time range and
 * small-image byte and time slices. The next http or https line sets its url and adds it.
 * #EXT-X-ENDLIST fills the VideoPreview and stops.
 */
package com.baidu.netdisk.tv.preview.logic.images

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.statistics.BaseReportJob
import com.baidu.netdisk.tv.preview.data.VideoPreview
import com.baidu.netdisk.tv.preview.data.VideoPreviewData
import com.baidu.netdisk.tv.preview.data.VideoPreviewImage
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException

/**
 * 获取M3U8数据，并解析成对象
 */
@Tag("ResolverM3u8FileJob")
class ResolverM3u8FileJob(
    private val context: Context,
    private val evidence: Evidence,
    private val md5: String,
    private val m3u8Path: String,
    private val resultReceiver: ResultReceiver
) : BaseReportJob("ResolverM3u8FileJob") {
    override fun performExecute() {
        super.performExecute()

        val currentUid = AccountUtils.getInstance().uid
        val currentBduss = AccountUtils.getInstance().bduss
        // Parsing runs only when the account uid and bduss are non-empty and equal to those in
        // evidence.
        if (currentUid.isNullOrEmpty()
                || currentBduss.isNullOrEmpty()
                || evidence.uid.isEmpty()
                || evidence.bduss.isEmpty()
                || currentUid != evidence.uid
                || currentBduss != evidence.bduss
        ) {
            resultReceiver.wrong()
            return
        }

        val data = parseM3u8(md5, m3u8Path)

        if (data == null) {
            resultReceiver.wrong()
        } else {
            resultReceiver.right(data)
        }
    }

    /**
     * Returns null when the file is missing or cannot be opened, when any small-image interval is
     * not 5, or on an IOException or NumberFormatException. If the file ends without
     * #EXT-X-ENDLIST, the returned VideoPreview keeps its default fields.
     */
    private fun parseM3u8(md5: String, m3u8Path: String): VideoPreview? {
        val videoPreview = VideoPreview()
        val videoPreviewDatas = arrayListOf<VideoPreviewData>()
        val m3u8File = File(m3u8Path)
        if (!m3u8File.exists()) {
            return null
        }
        // FileNotFoundException can still occur here if the file cannot be opened even though it
        // exists.
        val fileReader = try {
            FileReader(m3u8File)
        } catch (e: FileNotFoundException) {
            "文件无法找到".d()
            return null
        }
        var data:VideoPreviewData? = null
        // The intervals keep the first values seen, while the end-time counters carry across
        // #EXTINF lines so each range continues from the previous one.
        var smallImageInterval = 0
        var bigImageInterval = 0
        var currentSmallImageEndTime = 0
        var currentBigImageEndTime = 0
        try {
            BufferedReader(fileReader).use { bufferedReader ->
                var line = ""
                while (true) {
                    val readLine = bufferedReader.readLine()
                    if (readLine == null)
                        break
                    line = readLine
                    "line:$line".d()
                    if (line.startsWith("#EXTM3U")) {
                        continue
                    }

                    if (line.startsWith("#EXTINF")) {
                        data = VideoPreviewData()
                        val images = arrayListOf<VideoPreviewImage>()
                        // 每个大图的数据偏移和时长都从 0 开始计算
                        var currentSmallImageDataSize = 0
                        var currentBigImageDataSize = 0
                        // For #EXTINF:10,5:2000,5:1800, the first item gives a big-image duration
                        // of 10. Each later item gives an interval and a byte size.
                        val items = line.split(",")
                        items.forEachIndexed { index ,item ->
                            if (index == 0) {
                                val subItems = item.split(":")
                                if (subItems.size == 2) {
                                    // The first valid duration sets bigImageInterval. A
                                    // non-numeric value throws NumberFormatException, which is
                                    // caught below and makes the parse return null.
                                    currentBigImageDataSize = subItems[1].toInt()
                                    if (bigImageInterval <= 0) {
                                        bigImageInterval = currentBigImageDataSize
                                    }
                                }
                            } else {
                                val image = VideoPreviewImage()
                                val subItems = item.split(":")
                                if (subItems.size == 2) {
                                    val currentSmallImageInterval = subItems[0].toInt()
                                    // forEachIndexed is inline, so this return leaves parseM3u8
                                    // itself, and the finally block still closes the reader.
                                    if (currentSmallImageInterval != 5) {
                                        return null
                                    }
                                    if (smallImageInterval <= 0) {
                                        smallImageInterval = currentSmallImageInterval
                                    }

                                    // Byte ranges are inclusive and contiguous: sizes 2000 then
                                    // 1800 give 0–1999 and 2000–3799.
                                    val startData = if (currentSmallImageDataSize > 0) currentSmallImageDataSize + 1 else 0
                                    currentSmallImageDataSize = subItems[1].toInt() + startData - 1

                                    image.startData = startData
                                    image.endData = currentSmallImageDataSize

                                    // Small-image times are not reset per #EXTINF, so they run
                                    // through the whole file: 0–4, 5–9, 10–14.
                                    val startTime = if (currentSmallImageEndTime > 0) currentSmallImageEndTime + 1 else 0
                                    currentSmallImageEndTime = startTime + currentSmallImageInterval -1

                                    image.startTime = startTime
                                    image.endTime = currentSmallImageEndTime

                                    images.add(image)

                                    "对应视频时间：${startTime} ~ ${currentSmallImageEndTime} 秒".d()
                                }
                            }
                        }

                        // Big-image durations of 10 and 10 give time ranges 0–9 and 10–19.
                        val startTime = if (currentBigImageEndTime > 0) currentBigImageEndTime + 1 else 0
                        currentBigImageEndTime = startTime + currentBigImageDataSize - 1
                        data?.startTime = startTime
                        data?.endTime = currentBigImageEndTime
                        data?.images = images
                        "【大图】startTime:$startTime endTime:$currentBigImageEndTime".d()
                    } else if (line.startsWith("http:") || line.startsWith("https:")) {
                        // A url line before any #EXTINF is ignored because data is still null.
                        data?.let {
                            it.url = line
                            videoPreviewDatas.add(it)
                        }
                    } else if (line.startsWith("#EXT-X-ENDLIST")) {
                        "解析完成一个文件".d()
                        // The interval fields stay 0 if no numeric duration or small-image item
                        // was seen.
                        videoPreview.smallImageInterval = smallImageInterval
                        videoPreview.bigImageInterval = bigImageInterval
                        videoPreview.images = videoPreviewDatas
                        videoPreview.md5 = md5
                        break
                    }
                }

            }
            return videoPreview
        } catch (e: IOException) {
            "IO 错误:" + e.message.d()

        } catch (e: NumberFormatException) {
            "数字格式错误:${e.message}".d()
        } finally {
            "解析m3u8文件关闭数据流".d()
            // This close runs on every exit, including the early return inside the loop. On the
            // normal path use has already closed the reader, and a second close has no effect.
            fileReader.close()
        }
        "完成m3u8文件解析".d()
        // Reached only after an IOException or NumberFormatException has been caught.
        return null
    }
}
