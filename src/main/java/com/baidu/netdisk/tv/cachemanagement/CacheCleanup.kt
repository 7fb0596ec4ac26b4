/*
 * Trims a directory tree to a size limit by keeping the newest files that fit and deleting every
 * other file, and formats byte counts for the log lines.
 */
package com.baidu.netdisk.tv.cachemanagement

import android.text.TextUtils
import com.baidu.netdisk.kernel.KernelLog
import java.io.File

/**
 * 超量目录删除策略：根据[absolutePath]寻找目录，保退删超量文件的策略。
 *          未达到[maxSizeMb]，则不删除文件（忽略老文件）。
 *          超过[maxSizeMb]，则优先删除最老文件。
 */
internal fun cleanOverrunDirectory(absolutePath: String, maxSizeMb: Long) {
    KernelLog.d("CacheManager", "start cleanOverrunDirectory")
    // An empty path or a limit of zero or less logs a warning and leaves the disk untouched.
    if (TextUtils.isEmpty(absolutePath) || maxSizeMb <= 0) {
        KernelLog.w("CacheManager", "Param check: $absolutePath, $maxSizeMb")
        return
    }
    val directory = File(absolutePath)
    if (!directory.exists() || !directory.isDirectory) {
        KernelLog.w("CacheManager", "Directory check: ${directory.exists()}, ${directory.isDirectory}")
        return
    }

    var reserveSize = 0L
    val maxSizeBytes = maxSizeMb * 1024 * 1024
    var reserveList :Set<File>? = null
    // Files from every subdirectory are ranked newest first and kept while the running total stays
    // within the limit; the first file to cross it ends the run, so that file and all older ones
    // are deleted. E.g. with a limit of 1048576 bytes and files of 614400, 409600 and 307200
    // bytes, the totals 614400 and 1024000 keep two files, and 1331200 deletes the third.
    directory.walkBottomUp()
        .toList()
        .filter { it.isFile }
        .also {
            // 按修改时间从新到旧保留，直到累计大小超过上限
            reserveList = it.sortedWith(compareByDescending<File> { file -> file.lastModified() })
                .asSequence()
                .map {
                    reserveSize += it.length()
                    it
                }
                .takeWhile { reserveSize <= maxSizeBytes }
                .toSet()
        }
        .filter { it !in reserveList!! }
        .also {
            KernelLog.d("CacheManager", "reserved size: ${reserveSize.formatSize()}, " +
                    "cleanOverrunDirectory: reserves $reserveList")
            KernelLog.d("CacheManager", "cleanOverrunDirectory: deletes $it")
        }
        .forEach { it.delete() }
    KernelLog.d("CacheManager", "end cleanOverrunDirectory")
}

/**
 * The JVM name is changed because this function and the extension below would otherwise compile to
 * the same static signature.
 */
@JvmName("formatSizeOf")
internal fun formatSize(size: Long?): String = size.formatSize()

internal fun Long?.formatSize(): String {
    val size = this ?: 0L
    return when {
        // Output follows the default locale: 1572864 gives 1.50MB, 2048 gives 2.00KB and 512 gives
        // 512B.
        size >= 1024 * 1024 -> {
            String.format("%.2fMB", size / 1024f / 1024f)
        }
        size >= 1024 -> {
            String.format("%.2fKB", size / 1024f)
        }
        else -> {
            String.format("${size}B", size)
        }
    }
}
