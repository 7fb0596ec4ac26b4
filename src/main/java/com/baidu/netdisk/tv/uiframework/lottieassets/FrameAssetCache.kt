/*
 * Keeps named frame-image folders under filesDir/lottie_frame_assets, fetching each one as a zip
 * from a fixed URL table on a three-thread pool. findAssetPath and isFolderCached only inspect the
 * disk. ensureDownloaded and preloadAll queue downloadFolder, which downloads to folder.zip,
 * unpacks into folder.tmp and then renames that to the final folder. A folder counts as cached as
 * soon as its directory exists, so the rename is the step that publishes it.
 */
package com.baidu.netdisk.tv.uiframework.lottieassets

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.ZipInputStream

/**
 * 帧动画素材缓存管理器：从CDN URL下载zip，
 * 解压到应用私有目录 lottie_frame_assets/ 下。
 */
object FrameAssetCache {

    /**
     * All downloads share this pool, so at most three folders are fetched at once and further
     * tasks wait in its queue.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(3)

    /** 各素材目录对应的zip下载地址 */
    private val assetUrls: Map<String, String> = mapOf(
        "already_download_image_path" to "https://cdn.example/lottie/already_download_image_path.zip",
        "audio_play_bg_images" to "https://cdn.example/lottie/audio_play_bg_images.zip",
        "check_download_image_path" to "https://cdn.example/lottie/check_download_image_path.zip",
        "download_apk_load_path" to "https://cdn.example/lottie/download_apk_load_path.zip",
        "file_grid_loading_images" to "https://cdn.example/lottie/file_grid_loading_images.zip",
        "file_list_loading_images" to "https://cdn.example/lottie/file_list_loading_images.zip",
        "stick_pause_images" to "https://cdn.example/lottie/stick_pause_images.zip",
        "stick_play_images" to "https://cdn.example/lottie/stick_play_images.zip",
        "super_res_guide_img" to "https://cdn.example/lottie/super_res_guide_img.zip",
        "super_res_label_img" to "https://cdn.example/lottie/super_res_label_img.zip",
        "video_images" to "https://cdn.example/lottie/video_images.zip",
    )

    fun getFrameAssetsDir(context: Context): File =
        File(context.filesDir, "lottie_frame_assets")

    /**
     * 在帧动画缓存中查找文件，返回绝对路径（未找到返回null）。
     * LottieImageDelegate 的通用查找方法。
     *
     * 用法:
     *   FrameAssetCache.findAssetPath(context, "download_apk_load_path/", "xxx.png")
     */
    fun findAssetPath(
        context: Context,
        assetsFolder: String,
        fileName: String,
    ): String? {
        // Trailing slashes are dropped so "download_apk_load_path/" and "download_apk_load_path"
        // resolve to the same directory. fileName is appended as given.
        val folder = assetsFolder.trimEnd('/')
        val file = File(getFrameAssetsDir(context), "$folder/$fileName")
        return if (file.exists()) file.absolutePath else null
    }

    /** Returns true if the given asset folder is already cached locally. */
    fun isFolderCached(context: Context, folder: String): Boolean {
        return File(getFrameAssetsDir(context), folder).exists()
    }

    /**
     * Ensures the given asset folder is cached; downloads it if missing.
     * [onReady] is called on the main thread after the download attempt.
     */
    fun ensureDownloaded(context: Context, folder: String, onReady: () -> Unit) {
        val appContext = context.applicationContext
        // When the folder is already cached, onReady runs synchronously on the caller's thread
        // instead of being posted.
        if (isFolderCached(appContext, folder)) {
            onReady()
            return
        }
        // For a folder missing from assetUrls this returns without ever calling onReady.
        val url = assetUrls[folder] ?: return
        executor.execute { downloadAndNotify(appContext, folder, url, onReady) }
    }

    /** Background task of ensureDownloaded. */
    private fun downloadAndNotify(context: Context, folder: String, url: String, onReady: () -> Unit) {
        downloadFolder(context, folder, url)
        // This is posted whether the download succeeded or failed, because downloadFolder catches
        // its own exceptions, so the callback does not prove the folder exists.
        Handler(Looper.getMainLooper()).post { notifyReady(onReady) }
    }

    private fun notifyReady(onReady: () -> Unit) { onReady() }

    /** Downloads all asset folders in the background. */
    fun preloadAll(context: Context) {
        val appContext = context.applicationContext
        for ((folder, url) in assetUrls) {
            // Every folder is queued, cached or not; downloadFolder returns early for those whose
            // directory already exists.
            executor.execute { downloadFolderTask(appContext, folder, url) }
        }
    }

    /** Background task of preloadAll. */
    private fun downloadFolderTask(context: Context, folder: String, url: String) {
        downloadFolder(context, folder, url)
    }

    private fun downloadFolder(context: Context, folder: String, url: String) {
        // One task at a time per folder: a second request for the same folder waits, then finds it
        // in place, instead of sharing and wiping the first one's temp folder and zip.
        synchronized(folder.intern()) {
            val targetDir = File(getFrameAssetsDir(context), folder)
            // A task that waited on the lock behind a successful one returns here.
            if (targetDir.exists()) return
            val tmpDir = File(getFrameAssetsDir(context), "$folder.tmp")
            try {
                // Clearing first removes leftovers from an attempt that stopped before cleanup.
                tmpDir.deleteRecursively()
                tmpDir.mkdirs()
                val zipFile = File(getFrameAssetsDir(context), "$folder.zip")
                downloadFile(url, zipFile)
                unzipTo(zipFile, tmpDir)
                zipFile.delete()
                // Renaming only after every entry is unpacked keeps isFolderCached and
                // findAssetPath from seeing a partly filled folder.
                tmpDir.renameTo(targetDir)
                Log.d("FrameAssetsDownload", "Downloaded: $folder")
            } catch (e: Exception) {
                // The partial folder is removed. A leftover zip is overwritten by the next
                // attempt, since FileOutputStream truncates it.
                tmpDir.deleteRecursively()
                Log.e("FrameAssetsDownload", "Failed to download $folder", e)
            }
        }
    }

    private fun downloadFile(url: String, target: File) {
        val connection = URL(com.baidu.netdisk.base.network.ServerAddress.apply(url)).openConnection() as HttpURLConnection
        // Values are in milliseconds: 15 seconds to connect and 30 seconds between reads.
        connection.connectTimeout = 15_000
        connection.readTimeout = 30_000
        connection.connect()
        connection.inputStream.use { input ->
            FileOutputStream(target).use { output ->
                input.copyTo(output)
            }
        }
    }

    private fun unzipTo(zipFile: File, outputDir: File) {
        ZipInputStream(zipFile.inputStream().buffered()).use { zis ->
            var entry = zis.nextEntry
            while (entry != null) {
                if (!entry.isDirectory) {
                    // Only the last segment of each entry name is kept. Files from nested zip
                    // directories therefore land directly in outputDir, and a later entry with the
                    // same name overwrites an earlier one.
                    val outFile = File(outputDir, File(entry.name).name)
                    FileOutputStream(outFile).use { zis.copyTo(it) }
                }
                zis.closeEntry()
                entry = zis.nextEntry
            }
        }
    }
}
