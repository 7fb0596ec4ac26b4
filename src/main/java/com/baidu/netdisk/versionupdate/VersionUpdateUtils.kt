/*
 * Decides whether an offered version is newer than the installed app, comparing the version code
 * first and the dotted version name second.
 */
package com.baidu.netdisk.versionupdate

import com.baidu.netdisk.AppContextHolder

/**
 * Compares an offered version with the installed one.
 */
object VersionUpdateUtils {

    /**
     * True when the offered version code is above the installed one; with equal codes, when the
     * offered name is newer part by part ("1.10.0" > "1.9.2"). Unreadable installed info counts as
     * version 0.
     */
    @JvmStatic
    fun isNewerVersion(versionName: String?, versionCode: Int): Boolean {
        val context = AppContextHolder.getApplicationContext()
        // Any failure while reading the package info, not only a missing package, becomes null
        // here.
        val info = runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()
        @Suppress("DEPRECATION")
        val installedCode = info?.versionCode ?: 0
        if (versionCode != installedCode) {
            return versionCode > installedCode
        }
        return compareNames(versionName.orEmpty(), info?.versionName.orEmpty()) > 0
    }

    private fun compareNames(a: String, b: String): Int {
        // Non-numeric parts become 0, so "1.2-beta" reads as [1, 0].
        val pa = a.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val pb = b.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(pa.size, pb.size)) {
            // Missing parts count as 0, so "1.2" and "1.2.0" compare as equal.
            val d = pa.getOrElse(i) { 0 } - pb.getOrElse(i) { 0 }
            if (d != 0) return d
        }
        return 0
    }
}
