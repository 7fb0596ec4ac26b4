/*
 * Orders files by last-modified time, oldest first, treating a null file as time zero.
 */
package com.baidu.netdisk.tv.misc

import java.io.File

class FileModifiedTimeComparator : Comparator<File> {
    // 按修改时间排，时间越早，被删除的可能越大
    override fun compare(o1: File?, o2: File?): Int {
        return (o1?.lastModified() ?: 0L).compareTo(o2?.lastModified() ?: 0L)
    }
}
