/*
 * Accepts only files whose whole name is cpu plus one or more digits, such as cpu0 or cpu12, so
 * cpufreq is rejected.
 */
package com.baidu.netdisk.dove.cpufreq

import java.io.File
import java.io.FileFilter
import java.util.regex.Pattern

class CpuCoreFilter : FileFilter {
    override fun accept(pathname: File): Boolean {
        return if (Pattern.matches("cpu[0-9]+", pathname.name)) {
            true
        } else {
            false
        }
    }
}
