/*
 * Reads a diff response whose chunk lengths are hexadecimal lines, each followed by one body line,
 * and hands every body to onChunkedRead until the callback returns true. Reading also stops at end
 * of stream, a zero or unparseable length, an empty body, or when the signed-in bduss changes.
 * Response and per-chunk counts and elapsed times accumulate in preferences under DiffCounter keys
 * when stats is present.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

import com.baidu.netdisk.account.AccountUtils
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.network.parser.IApiResultParseable
import com.baidu.netdisk.network.response.ApiResponse
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.io.BufferedReader
import java.io.IOException

@Tag(value = "Reader")
class DiffResponseReader(private val bduss: String, private val stats : DiffRecord?, private val onChunkedRead: (String) -> Boolean) : IApiResultParseable<Void> {
    /**
     * Response time is recorded only if a caller sets this above zero before parse.
     */
    var start: Long = -1L

    override fun parse(rawResponse: ApiResponse?): Void? {
        stats?.responseStats()?.also {
            AppConfig.preferences().apply {
                putInt(DiffCounter.countKey(it), getInt(DiffCounter.countKey(it), 0).inc())
                if (start > 0) {
                    putLong(DiffCounter.timeKey(it), getLong(DiffCounter.timeKey(it), 0L).plus(TimeUtils.getTime() - start))
                }
            }
        }

        val response = rawResponse ?: throw IOException("response is null.")
        "开始读取".d()
        val stream = response.inputStream ?: throw IOException("无法读取流")
        stream.bufferedReader().use { reader ->
            do {
                // Stops as soon as the signed-in account differs from the one this reader was made
                // for.
                if (bduss != AccountUtils.getInstance().bduss) break
                stats?.chunkStats()?.let { AppConfig.preferences().putInt(DiffCounter.countKey(it), AppConfig.preferences().getInt(DiffCounter.countKey(it), 0).inc()) }
                val startTimeMillis = TimeUtils.getTime()
                // Zero ends the stream, as do -1 (no more lines) and -2 (not hex). The time spent
                // is still added before leaving.
                if (reader.readChunkLength() <= 0) {
                    stats?.chunkStats()?.let { AppConfig.preferences().putLong(DiffCounter.timeKey(it), AppConfig.preferences().getLong(DiffCounter.timeKey(it), 0L).plus(TimeUtils.getTime() - startTimeMillis)) }
                    break
                }

                // The length value only gates the read. The body is taken as the whole next line.
                val content = reader.readLine()
                if (content.isEmpty()) break
                val costTimeMillis = TimeUtils.getTime() - startTimeMillis
                stats?.chunkStats()?.let { AppConfig.preferences().putLong(DiffCounter.timeKey(it), AppConfig.preferences().getLong(DiffCounter.timeKey(it), 0L).plus(costTimeMillis)) }
            } while (!onChunkedRead.invoke(content))
        }
        // Always null, so results reach the caller only through onChunkedRead.
        return null
    }

    private fun BufferedReader.readChunkLength(): Int {
        var chunkLength: String
        do {
            chunkLength = readLine() ?: return -1
        } while (chunkLength.isEmpty() || chunkLength.isBlank())

        // Short values get one leading zero before parsing as hex: for example, "1f" becomes
        // "01f", which is 31. Text that will not parse gives -2.
        return (if (chunkLength.length < 4) "0$chunkLength" else chunkLength).toIntOrNull(16) ?: -2
    }
}
