/*
 * Turns file names into sort keys by left-padding short digit runs with '-', and also offers an
 * SQL-quoted form of the key.
 */
package com.baidu.netdisk.cloudfile.storage.db

import android.database.DatabaseUtils

class SortNameHelper {

    fun toSortName(name: String?): String {
        if (name == null) {
            return ""
        }

        // Splits digit and non-digit runs and left-pads short numbers with '-' so they sort by value
        val regex = Regex("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)")
        val splits = name.split(regex)
        // Example: file12a3 splits into file, 12, a and 3, and becomes file------12a-------3. Runs
        // of eight or more digits stay unpadded. A name with more than 15 parts is returned
        // unchanged, and null gives an empty string.
        if (splits.isNotEmpty() && splits.size <= 15) {
            return splits.joinToString("") { part ->
                if (part.isNotEmpty() && part.length < 8 && part[0].isDigit()) {
                    "--------".substring(part.length) + part
                } else {
                    part
                }
            }
        }
        return name
    }

    fun escapeSortName(name: String?): String {
        return DatabaseUtils.sqlEscapeString(toSortName(name))
    }
}
