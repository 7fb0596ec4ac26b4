/*
 * Persists one string per key as a UTF-8 file in cacheDir and remembers the latest key and value
 * through a soft reference, so repeated reads and identical writes can skip the disk. putString
 * writes a uniquely named temporary file, deletes the current target file for the key, then
 * renames the temporary file onto it. getString reads the target file back in full. Both methods
 * are synchronized on the instance, both refresh cachedKey and cachedContent, and cacheBytes reads
 * that cache. Return codes are 0 for success and negative values for failures.
 */
package com.bralatec.library.objectpersistence.persistence

import android.util.Log
import com.bralatec.library.objectpersistence.utils.CallerLocator
import java.io.BufferedOutputStream
import java.io.File
import java.lang.ref.SoftReference
import java.security.MessageDigest
import com.bralatec.library.objectpersistence.utils.throwIfEnabled

/**
 * Keeps one string per key in a file named by the MD5 of the key, plus a soft-referenced copy of
 * the last value written or read. The cached copy is kept together with the key it belongs to.
 */
class FileStringStore (private val cacheDir: File): IStringLocal {

    /**
     * Turns any key into a fixed 32-character lowercase hex file name, two characters per digest
     * byte; Formatter treats a negative Byte as unsigned, so -1 becomes "ff" and 10 becomes "0a".
     */
    private fun md5Hex(s: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val bytes = digest.digest(s.toByteArray(Charsets.UTF_8))
        return bytes.joinToString(separator = "") { b -> "%02x".format(b) }
    }

    /**
     * Synchronized so two writers on this instance cannot interleave the delete, the rename and
     * the cache update for the same target file.
     */
    @Synchronized
    override fun putString(key: String, value: String): Int {
        // Writing the value already cached under the same key returns 0 and writes nothing.
        if (key == cachedKey && value == cachedContent?.get()) {
            if (CallerLocator.isEnable) {
                Log.d(
                    "objectpersistence",
                    "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}: do not need put same content $key, $value"
                )
            }
            return 0
        }
        try {
            // 先写入临时文件, 再替换目标文件
            val path = "${md5Hex(key)}-${System.currentTimeMillis()}-${Thread.currentThread().id}"
            val file = File(cacheDir, path)
            if (CallerLocator.isEnable) {
                Log.d(
                    "objectpersistence",
                    "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}: ${
                        if (value.length > 50) "put File ${file.absolutePath} key: $key content: ${
                            value.substring(
                                0,
                                50
                            )
                        }  ${value.substring(value.length - 50, value.length)}" else "put File ${file.absolutePath} key: $key content: $value"
                    }"
                )
            }
            // A fresh suffixed name normally does not exist yet; -100 is returned only when
            // creating it fails.
            if (!file.exists() && !file.createNewFile()) {
                if (CallerLocator.isEnable) {
                    Log.d(
                        "objectpersistence",
                        "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}: create file failed"
                    )
                }
                return -100
            }
            // use closes the stream even if write throws; that exception then reaches the catch
            // below and yields -2.
            BufferedOutputStream(file.outputStream()).use {
                it.write(value.toByteArray(Charsets.UTF_8))
            }

            val dest = File(cacheDir, md5Hex(key))
            // Evaluates to true when there is no target to remove, and to false only when an
            // existing target could not be deleted.
            val delete = if (dest.exists()) {
                val delete = dest.delete()
                if (CallerLocator.isEnable) {
                    Log.d(
                        "objectpersistence",
                        "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}: delete result $delete"
                    )
                }
                delete
            } else {
                true
            }
            if (delete) {
                val rename = file.renameTo(dest)
                if (CallerLocator.isEnable) {
                    Log.d(
                        "objectpersistence",
                        "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}: rename result $rename"
                    )
                }
                // The cache is set only on this path, so a following getString for the same key
                // returns value without opening the file.
                cachedKey = key
                cachedContent = SoftReference(value)
            } else {
                // Removes the temporary file so that a failed replacement leaves no extra file
                // behind, then reports -101.
                file.delete()
                return -101
            }
        } catch (e: Exception) {
            // If throwIfEnabled returns, the caller gets -2 and the cache keeps its previous key
            // and value.
            throwIfEnabled { e }
            return -2
        }

        return 0
    }

    @Volatile
    private var cachedContent: SoftReference<String>? = null

    @Volatile
    private var cachedKey: String? = null

    /**
     * Returns (0, content) on a cache hit or a completed read, and (-2, null) when reading throws;
     * a key with no file yields (0, "").
     */
    @Synchronized
    override fun getString(key: String): Pair<Int, String?> {
        // A cached value for the same key is returned without reading the file.
        cachedContent?.get()?.takeIf { key == cachedKey }?.let {
            if (CallerLocator.isEnable) {
                Log.d(
                    "objectpersistence",
                    "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}: hit cache $key"
                )
            }
            return Pair(0, it)
        }
        val contentBuilder = StringBuilder()
        val tmp: File = File(cacheDir, md5Hex(key))
        try {
            if (tmp.exists()) {
                tmp.inputStream().reader(Charsets.UTF_8)
                    .use {
                        // The file is decoded as a UTF-8 character stream in 1024-char chunks.
                        val buffer = CharArray(1024)
                        var count = it.read(buffer)
                        // read returns -1 at end of stream; each pass appends exactly the count
                        // characters just decoded.
                        while (count != -1) {
                            contentBuilder.append(
                                buffer, 0, count
                            )
                            count = it.read(buffer)
                        }
                    }
            }
        } catch (e: Exception) {
            throwIfEnabled { e }
            // The logged content is whatever was read before the failure, possibly nothing.
            if (CallerLocator.isEnable) {
                Log.d(
                    "objectpersistence",
                    "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}: ${
                        if (contentBuilder.length > 50) "get File ${tmp.absolutePath} key: $key content: ${
                            contentBuilder.substring(
                                0,
                                50
                            )
                        } ${contentBuilder.substring(contentBuilder.length - 50, contentBuilder.length)}" else "get File ${tmp.absolutePath} key: $key content: ${contentBuilder}"
                    }"
                )
            }
            return Pair(-2, null)
        }

        if (CallerLocator.isEnable) {
            Log.d(
                "objectpersistence",
                "(${CallerLocator.processName} ${Thread.currentThread().name}) ${CallerLocator.describeCaller()}: ${
                    if (contentBuilder.length > 50) "get File ${tmp.absolutePath} key: $key content: ${
                        contentBuilder.substring(
                            0,
                            50
                        )
                    } ${contentBuilder.substring(contentBuilder.length - 50, contentBuilder.length)}" else "get File ${tmp.absolutePath} key: $key content: ${contentBuilder}"
                }"
            )
        }
        val content = contentBuilder.toString()
        // An empty result from a missing file is cached too, so later reads of that key return ""
        // from memory until another key or a write replaces the cache.
        cachedKey = key
        cachedContent = SoftReference(content)
        return Pair(0, content)

    }

    // 按每个字符两个字节估算
    override val cacheBytes: Long
        get() {
            // Gives 0 when nothing is cached or the reference was cleared; a cached 1000-character
            // string gives 2000.
            return (cachedContent?.get()?.length ?: 0) * 2L
        }
}
