/*
 * Orders files by last-modified time, oldest first, treating a null file as time 0.
 */
package com.baidu.netdisk.tv.audio.misc

import java.io.File

internal class FileLastModifiedComparator : Comparator<File?> {
    override fun compare(o1: File?, o2: File?): Int {
        val l1 = o1?.lastModified() ?: 0L
        val l2 = o2?.lastModified() ?: 0L
        return l1.compareTo(l2)
    }
}
