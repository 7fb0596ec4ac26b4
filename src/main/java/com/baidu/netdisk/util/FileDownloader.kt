/*
 * Downloads a URL to a local path with a GET HttpURLConnection that carries the account's cookies.
 * downloadFile checks its arguments and has prepareFile recreate an empty target. It then opens
 * the connection through openConnection, which sets headers through applyRequestHeaders, and
 * copies the body in 32 KB chunks. A failure, a non-200 status or a thread interruption yields
 * null. Once the try is entered, both streams and the connection are closed in finally.
 */
@file:JvmName("FileDownloader")

package com.baidu.netdisk.util

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.base.network.CookieBuilder
import com.baidu.netdisk.network.request.RequestCommonParams
import com.baidu.netdisk.utils.io.IoUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.CookieManager
import java.net.HttpURLConnection
import java.net.URL

@Tag("downloadFile")
fun downloadFile(url: String?, path: String?): File? {
    // A null or empty url or path returns null before any file or network work.
    val safeUrl = url?.takeIf { it.isNotEmpty() } ?: return null
    val safePath = path?.takeIf { it.isNotEmpty() } ?: return null
    var conn: HttpURLConnection? = null
    var `is`: BufferedInputStream? = null
    var os: BufferedOutputStream? = null
    try {
        if (Thread.currentThread().isInterrupted) {
            return null
        }
        // prepareFile must succeed before any connection is opened, and it discards any file
        // already at the path.
        val file = prepareFile(safePath) ?: return null
        conn = openConnection(safeUrl) ?: return null
        conn.connect()
        val rsp = conn.responseCode
        // Only an exact 200 counts as success, and any other status returns null. Redirects have
        // already been followed by the connection.
        if (rsp != 200) return null
        `is` = BufferedInputStream(conn.inputStream)
        os = BufferedOutputStream(FileOutputStream(File(safePath)))
        val data = ByteArray(8 * 4096)
        var size = 0
        // Interruption is polled per 32 KB chunk; a loop stopped before the end of the stream
        // returns null instead of the partly written file.
        while (!Thread.currentThread().isInterrupted
            && `is`.read(data).also { size = it } != -1
        ) {
            os.write(data, 0, size)
        }
        if (size != -1) return null
        os.flush()
        return file
    } catch (e: Exception) {
        // The exception is logged, and control reaches the final return null after cleanup.
        e("download file exception")
    } finally {
        IoUtils.closeQuietly(`is`, os)
        runCatching {
            conn?.disconnect()
        }.onFailure {
            e(it)
        }
    }
    return null
}

/**
 * This creates missing parent directories, deletes an existing file and creates a new empty one.
 * Any step that reports failure returns null.
 */
private fun prepareFile(path: String): File? {
    val file = File(path)
    val parentFile = file.parentFile
    if (parentFile != null && !parentFile.exists()) {
        if (!parentFile.mkdirs()) {
            return null
        }
    }
    if (file.exists()) {
        if (!file.delete()) {
            return null
        }
    }
    if (file.createNewFile()) return file
    return null
}

private fun openConnection(url: String): HttpURLConnection? {
    return runCatching {
        // Any exception from building the URL or opening the connection is logged and turned into
        // null.
        val conn = URL(com.baidu.netdisk.base.network.ServerAddress.apply(url)).openConnection();
        val httpConn = conn as? HttpURLConnection;
        httpConn?.let {
            httpConn.instanceFollowRedirects = true;
            httpConn.setConnectTimeout(20 * 1000);
            httpConn.setReadTimeout(20 * 1000);
            httpConn.doInput = true;
            httpConn.doOutput = false;
            httpConn.requestMethod = "GET";
            httpConn.useCaches = false;
            httpConn.allowUserInteraction = false;
            applyRequestHeaders(httpConn);
            // A fresh process-wide default CookieManager is installed on every call.
            CookieManager.setDefault(CookieManager())
        }
        httpConn;
    }.onFailure {
        e(it)
    }.getOrNull()
}

private fun applyRequestHeaders(conn: HttpURLConnection) {
    conn.setRequestProperty(
        "Content-Transfer-Encoding",
        "binary"
    )
    // The Cookie header starts from the BDUSS value and is then extended by the three
    // CookieBuilder appends, in this order.
    var cookieStr = "BDUSS=" + AccountUtils.getInstance().getBduss()
    val cookieBuilder = CookieBuilder(AccountUtils.getInstance().getBduss())
    cookieStr = cookieBuilder.appendPanpsc(cookieStr)
    cookieStr = cookieBuilder.appendSboxCookies(cookieStr)
    cookieStr = cookieBuilder.appendSToken(cookieStr)
    conn.setRequestProperty("Cookie", cookieStr)
    conn.setRequestProperty("User-Agent", RequestCommonParams.getUserAgent());
    conn.setRequestProperty("Content-Encoding", "gzip")

}
