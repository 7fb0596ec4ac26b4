/*
 * Builds text sort keys in which runs of digits compare in numeric order, plus an SQL-quoted form
 * for queries.
 */
@file:JvmName("FileNameUtils")
package com.baidu.netdisk.sharedirectory

import android.database.DatabaseUtils

fun toSortName(filename: String?): String {
    if (filename != null) {
        val regex = Regex("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)")
        val s = regex.split(filename)
        if(s.isEmpty() || s.size > 15) {
            return filename
        }
        // Left-pads digit runs shorter than 8 characters with dashes
        return s.joinToString("") {
            // For example, "a12b" splits into a, 12 and b, and 12 becomes "------12", giving
            // "a------12b".
            if(it.isEmpty() || it.length >= 8 || !Character.isDigit(it.first())) {
                it
            } else {
                "--------".substring(it.length) + it
            }
        }
    }
    return ""
}

fun toEscapedSortName(filename: String?): String {
    return DatabaseUtils.sqlEscapeString(toSortName(filename))
}
