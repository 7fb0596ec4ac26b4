/*
 * Null-tolerant string and path helpers: empty-string defaults, a URL scheme check, lenient number
 * parsing, a file existence check and file-name extraction. The FileUtils object only forwards to
 * these helpers as static methods; safeString and formatFsid both use normalizeEmpty.
 */
package com.baidu.netdisk.tv.core.util

import android.text.TextUtils
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrDefault
import com.torsavio.kotlin.extension.successOrNull
import java.io.File
import kotlin.math.roundToLong

fun nullToEmpty(string: String?): String {
    return string ?: ""
}

fun isHttpUrl(url: String?): Boolean {
    return url != null && (url.startsWith("http://") || url.startsWith("https://"))
}

fun normalizeEmpty(string: String?): String {
    return if (string == null || string.isEmpty()) "" else string
}

fun parseLongOrZero(value: String?): Long {
    if (value == null || value.isEmpty()) {
        return 0L
    }
    val either = try {
        success(
            if (TextUtils.isDigitsOnly(value)) {
                value.toLong()
            } else {
                value.toDouble().roundToLong()
            }
        )
    } catch (e: Throwable) {
        e.e()
        failure(e)
    }
    return either.successOrDefault(0L)
}

fun String?.isFileExist(): Boolean {
    // A null or empty path gives false, and anything thrown by the existence check also ends in
    // false.
    val either = try {
        success(!this.isNullOrEmpty() && File(this).exists())
    } catch (e: Throwable) {
        e.e()
        failure(e)
    }
    return either.successOrNull() ?: false
}

fun String?.getFileNameFromPath(): String? {
    if (this.isNullOrEmpty()) {
        return null
    }
    // Takes the text after the last separator: "/a/b.mp4" gives "b.mp4". A path with no separator
    // is returned whole, and a trailing separator gives an empty string.
    return this.substring(this.lastIndexOf(File.separator) + 1)
}

/**
 * The helpers above as the player's classes call them, FileUtils.name(value).
 */
object FileUtils {

    @JvmStatic
    fun nullToEmpty(string: String?): String = com.baidu.netdisk.tv.core.util.nullToEmpty(string)

    @JvmStatic
    fun safeString(string: String?): String = normalizeEmpty(string)

    /** The fsid as it goes into a report: empty when absent. */
    @JvmStatic
    fun formatFsid(fsid: String?): String = normalizeEmpty(fsid)

    @JvmStatic
    fun isHttpUrl(url: String?): Boolean = com.baidu.netdisk.tv.core.util.isHttpUrl(url)

    @JvmStatic
    fun isFileExist(path: String?): Boolean = path.isFileExist()

    @JvmStatic
    fun getFileNameFromPath(path: String?): String? = path.getFileNameFromPath()
}
