/*
 * Returns the version suffix from a shared library's soname, or an empty string when the path is
 * empty or the file is missing.
 */
@file:JvmName("SoVersionReader")

package com.baidu.netdisk.dynamic.p2psdk

import android.text.TextUtils
import com.baidu.library.ElfReader
import java.io.File

/**
 * 读取当前Data目录下的SoFile的版本, 通过ElfReader读取
 */
fun P2PSDKExecutor.readSoVersion(path: String): String {
    if (TextUtils.isEmpty(path) || !File(path).exists()) return ""
    return try {
        // Takes the text after the first "so.", e.g. "libx.so.1.2" gives "1.2"; a read error or a
        // name without "so." gives an empty string.
        ElfReader().readSoName(path)
    } catch (e: Exception) {
        ""
    }?.substringAfter("so.", "") ?: ""
}
