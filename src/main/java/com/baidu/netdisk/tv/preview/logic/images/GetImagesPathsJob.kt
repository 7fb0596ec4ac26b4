/*
 * Builds the thumbnail list for a video preview by downloading large sprite images into a
 * per-video cache and cutting each one into small images. performExecute first checks that the
 * stored evidence matches the logged-in account, then prepares the cache directory and walks every
 * large image. A large image that is already on disk is only checked for its small images, while a
 * missing one is downloaded, checked against the reported length and then split. Each small image
 * whose start time is a multiple of 10 is recorded in the shared imageInfos list at slot startTime
 * / 10, and that list goes to the ResultReceiver after the last large image.
 */
package com.baidu.netdisk.tv.preview.logic.images

import android.content.Context
import android.os.ResultReceiver
import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.preload.job.BasePreloadJob
import com.baidu.netdisk.preload.video.PreloadCache
import com.baidu.netdisk.tv.preview.data.VideoImageInfo
import com.baidu.netdisk.tv.preview.data.VideoPreview
import com.baidu.netdisk.tv.preview.data.VideoPreviewData
import com.baidu.netdisk.tv.preview.data.VideoPreviewImage
import com.baidu.netdisk.utils.file.PathUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.service.extension.right
import com.torsavio.kotlin.service.extension.wrong
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.RandomAccessFile

@Tag("GetImagesPathsJob")
class GetImagesPathsJob(
    private val context: Context,
    private val evidence: Evidence,
    private val videoPreview: VideoPreview,
    private val resultReceiver: ResultReceiver
) : BasePreloadJob("GetImagesPathsJob") {

    /**
     * Set in performExecute before any download starts; later methods read it, so they must not
     * run before that point.
     */
    private lateinit var cacheDir: String

    /**
     * Counts the small images across all large images whose start time is a multiple of 10, which
     * fixes the size of imageInfos.
     */
    private var imageCount = 0

    /**
     * Stays null until downloadAllImages fills it with one null per counted small image;
     * setImageInfo then replaces single slots.
     */
    private var imageInfos: ArrayList<VideoImageInfo?>? = null

    override fun performExecute() {
        super.performExecute()
        val evidence = this@GetImagesPathsJob.evidence
        val uid = AccountUtils.getInstance().uid
        val bduss = AccountUtils.getInstance().bduss
        // The job only goes on when both the current account and the evidence have a non-empty uid
        // and bduss and both pairs are equal; any other case reports failure at once.
        if (uid.isNullOrEmpty() || bduss.isNullOrEmpty()
            || evidence.uid.isEmpty() || evidence.bduss.isEmpty() || uid != evidence.uid || bduss != evidence.bduss
        ) {
            resultReceiver.wrong()
            return
        }
        // With no md5 or no cache path the job ends here without sending any result to the
        // receiver.
        this@GetImagesPathsJob.cacheDir = getCacheDirPath()?:return
        createCacheDir(cacheDir)
        downloadAllImages()
        deleteCacheFolder()
    }

    /**
     * 清理当前视频缓存目录中不需要的文件
     */
    private fun deleteCacheFolder() {
        val file = File(this@GetImagesPathsJob.cacheDir)
        PreloadCache.getInstance().clearPreviewFile(file)
    }

    /**
     * 下载大图列表
     */
    private fun downloadAllImages() {
        // A null or empty image list is reported as a failure, and nothing is downloaded.
        val images = videoPreview.images?.takeIf { it.isNotEmpty() } ?: run {
            resultReceiver.wrong()
            return
        }

        for (image in images) {
            val size = image.images?.filter { it.startTime?.let { time -> time % 10 == 0 } == true }?: emptyList()
            imageCount += size.size
        }
        // Pre-filling with nulls lets setImageInfo write by index; slots with no image stay null
        // in the result.
        imageInfos = ArrayList<VideoImageInfo?>(imageCount).apply {
            repeat(imageCount){
                add(null)
            }
        }
        images.forEachIndexed { index, videoPreviewData ->
            "遍历大图列表开始下载大图".d()
            downloadImage(videoPreviewData)
            // The result is sent only after the last large image has been handled, so callers get
            // one list holding everything recorded up to then.
            if (index == images.size - 1) {
                resultReceiver.right(imageInfos)
            }
        }
    }

    /**
     * 下载大图
     */
    private fun downloadImage(videoPreviewData: VideoPreviewData?) {
        val data = videoPreviewData ?: return
        val url = data.url ?: return
        val cacheDir = getImageDir(data) ?: return

        // An existing large file is taken as already downloaded, and only its small images are
        // checked.
        if (!isMissingFile(cacheDir)) {
            "$cacheDir 大图文件已经存在".d()
            checkSmallImages(cacheDir, data)
            return
        }

        "下载大图 $cacheDir".d()

        // The file is opened only once the connection has been obtained.
        val conn = openConnection(url, false, 0, 0) ?: return
        val file = openRandomAccessFile(cacheDir)
        val responseCode = conn.responseCode
        val contentLength = conn.contentLength

        ("下载大图尺寸 $cacheDir " + " = $contentLength").d()

        try {
            file.use { randomAccessFile ->
                try {
                    conn.inputStream?.use { inputStream ->
                        if (responseCode != 200) {
                            // This return leaves downloadImage itself, so a non-200 response skips
                            // the length check and the splitting; the enclosing use blocks still
                            // close the stream and the file.
                            return
                        }
                        try {
                            BufferedInputStream(inputStream).use { bufferedInputStream ->
                                copyStream(randomAccessFile, bufferedInputStream)
                            }
                        } catch (e: Throwable) {
                            e.e()
                        }
                    }
                } catch (e: Throwable) {
                    e.e()
                }
                conn.disconnect()
            }
        } catch (e: Throwable) {
            e.e()
        }
        // A length that differs from Content-Length, including -1 when the server sends no length,
        // deletes the file, so the next run downloads it again.
        if (!isFileComplete(cacheDir, contentLength)) {
            "大图下载失败".d()
            return
        }
        "大图下载完成 $cacheDir".d()
        //切图
        processDownloadedImage(cacheDir, data)
    }

    /**
     * 处理下载的图片
     */
    private fun processDownloadedImage(cacheDir: String?, data: VideoPreviewData?) {
        cacheDir ?: return
        data ?: return
        val path =
            PreloadCache.getInstance().getPreviewSegment(data.startTime ?: return, videoPreview.md5)
        createCacheDir(path ?: return)
        cropImages(cacheDir, data)
    }

    /**
     * 判断文件是否完整
     */
    private fun isFileComplete(cacheDir: String, contentLength: Int): Boolean {
        val f = File(cacheDir)
        if (!f.exists()) return false
        // For example, a 5000-byte file against a Content-Length of 4999 is deleted and counts as
        // incomplete.
        if (contentLength != f.length().toInt()) {
            f.delete()
            return false
        }
        return true
    }

    /**
     * 切图
     */
    private fun cropImages(cacheDir: String?, data: VideoPreviewData) {
        splitImageFile(data.startTime, cacheDir, (data.images?:return))
    }

    /**
     * 获取小缩略图路径
     */
    private fun getSmallImagePath(time: Int, image: VideoPreviewImage): String? {
        return PreloadCache.getInstance()
            .getPreviewBlock(time, image.startTime ?: return null, videoPreview.md5)
    }

    /**
     * 获取大图路径
     */
    private fun getImageDir(videoPreviewData: VideoPreviewData): String? {
        return PreloadCache.getInstance()
            .getPreviewPath(videoPreviewData.startTime ?: return null, videoPreview.md5)

    }

    /**
     * 创建图片缓存目录
     */
    private fun createCacheDir(cacheDir: String?) {
        cacheDir ?: return
        "$cacheDir 生成图片缓存目录".d()
        val file = File(cacheDir)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * 获取当前视频的缓存路径
     */
    private fun getCacheDirPath(): String? {
        return PreloadCache.getInstance().getPreviewFilePath(videoPreview.md5?:return null)
    }

    private fun isMissingFile(cacheDir: String): Boolean {
        val againFile = File(cacheDir)
        if (!againFile.exists()) {
            "$cacheDir 大图文件不存在".d()
            return true
        }
        return false
    }

    private fun openRandomAccessFile(cacheDir: String): RandomAccessFile {
        return RandomAccessFile(cacheDir, "rw")
    }

    /**
     * 判断当前大图对应的小图是否完整
     */
    private fun checkSmallImages(cacheDir: String?, data: VideoPreviewData) {
        cacheDir ?: return
        val time = data.startTime ?: return
        val images = data.images ?: return
        val dir =
            PreloadCache.getInstance().getPreviewSegment(time, videoPreview.md5)

        // The segment directory is created first so that the file count below works on an existing
        // directory.
        if (!PathUtils.isFileExist(dir)) {
            createCacheDir(dir)
        }
        val fileCount = PathUtils.getFileCount(File(dir)).toInt()
        (dir + " 文件夹里小图的个数 = " + fileCount).d()
        // When the file count equals the number of small images, the files are only recorded and
        // not cut again.
        if (fileCount == images.size) {
            loadExistingImages(time, images)
            return
        }
        (dir + " 文件夹里小图不全").d()
        for (image in images) {
            val imagePath = getSmallImagePath(time, image)
            if (!PathUtils.isFileExist(imagePath)) {
                "$dir 文件夹里缺少图$imagePath".d()
                // One missing small image is enough to split the whole large image again, so the
                // loop stops after the first one.
                splitImageFile(time, cacheDir, images)
                break
            }
        }
    }

    /**
     * 记录已存在的小图信息
     */
    private fun loadExistingImages(
        time: Int,
        images: List<VideoPreviewImage>
    ) {
        images.forEach { image ->
            val imagePath = getSmallImagePath(time, image) ?: ""
            if (PathUtils.isFileExist(imagePath)) {
                val startTime = image.startTime?:return@forEach
                // Only start times that are multiples of 10 get a slot; for example, 30 goes to
                // position 3, while 25 is not recorded.
                if (startTime % 10 == 0) {
                    val position = startTime / 10
                    val imageInfo = VideoImageInfo(startTime, imagePath)
                    setImageInfo(position, imageInfo)
                }
            }
        }
    }

    /**
     * 按每张小图的数据区间从大图文件中切出小图
     */
    private fun splitImageFile(time: Int?,cacheDir: String?, images: List<VideoPreviewImage>) {
        try {
            cacheDir ?: return
            time?:return
            if (!PathUtils.isFileExist(cacheDir)) return
            FileInputStream(cacheDir).use { fileInputStream ->
                val imageData = ByteArray(1024 * 1024)
            for (item in images) {
                    // An item with no startData or endData ends the whole split, not just that
                    // item.
                    val sizeStart = item.startData ?: return
                    val sizeEnd = item.endData ?: return
                    if (sizeStart < 0 || sizeEnd < sizeStart || sizeEnd >= imageData.size) continue
                    val path = getSmallImagePath(time, item)
                    val fileOutputStream = FileOutputStream(path?:return)
                    // Ranges are inclusive, so startData 0 and endData 4095 give 4096 bytes.
                    val length: Int = sizeEnd - sizeStart + 1
                    // The stream is read in order, so each item gets the bytes that follow the
                    // previous read; they are stored at offset sizeStart in the buffer and written
                    // out from there.
                    val input = fileInputStream.read(imageData, sizeStart, length)
                    if (input != -1) fileOutputStream.write(imageData, sizeStart, length)
                    fileOutputStream.close()
                    // A small file with the wrong length is deleted by isFileComplete and is not
                    // recorded.
                    if (!isFileComplete(path, length)) continue
                    val startTime = item.startTime
                    if (startTime != null && startTime % 10 == 0) {
                        val position = startTime / 10
                        setImageInfo(position, VideoImageInfo(item.startTime ?: 0, path))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setImageInfo(position: Int, imageInfo: VideoImageInfo) {
        val infos = imageInfos ?: return
        // Positions outside the list, or a list that is still null, are ignored without any error.
        if (position in infos.indices) {
            infos[position] = imageInfo
        }
    }
}
