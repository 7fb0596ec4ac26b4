/*
 * Null-tolerant string helpers that fall back to empty, zero, null or false instead of throwing.
 */
package com.baidu.netdisk.util2

import android.text.TextUtils
import com.torsavio.kotlin.extension.e
import java.io.File
import kotlin.math.roundToLong

public fun nullToEmpty(str: String?): String {
    return str ?: ""
}

public fun blankToEmpty(str: String?): String {
    return if (str.isNullOrEmpty()) "" else str
}

public fun parseLongSafe(longString: String?): Long {
    if (longString.isNullOrEmpty()) return 0L

    return runCatching {
        if (TextUtils.isDigitsOnly(longString)) {
            longString.toLong()
        } else {
            longString.toDouble().roundToLong()
        }
    }.onFailure {
        it.e()
    }.getOrDefault(0)
}

public fun String?.isFileExist(): Boolean {
    return runCatching {
        !this.isNullOrEmpty() && (File(this).exists())
    }.onFailure {
        it.e()
    }.getOrNull() ?: false
}

public fun String?.getFileNameFromPath(): String? {
    if (this.isNullOrEmpty()) return null
    // Without a separator, lastIndexOf gives -1, so the whole string is returned; "a/b.txt" gives
    // "b.txt".
    return this.substring(this.lastIndexOf(File.separator) + 1)
}


public fun isHttpUrl(url:String?):Boolean{
    return url?.let{
        url.startsWith("http://")||url.startsWith("https://")
    }?:false
}
