/*
 * Builds SQL ORDER BY text for a file list from the sort rule and sort order of the held
 * ISortConfig. buildOrderBy reads both through getConfig() and picks a clause by rule; every
 * clause except the fallback puts directories first with isdir DESC. The companion builds the
 * name-collated default clause, which defaultOrderSql also offers without an instance.
 */
package com.baidu.netdisk.cloudfile.converter

import com.baidu.netdisk.sort.base.SortConfigHolder
import com.baidu.netdisk.sort.config.ISortConfig
import com.torsavio.kotlin.extension.Tag

@Tag("FileListSortConverter")
class FileListSortConverter(config: ISortConfig) : SortConfigHolder(config) {

    fun buildOrderBy(): String {
        return buildOrderClause(getConfig().getSortRule(), getConfig().getSortOrder())
    }

    private fun buildOrderClause(sortType: Int, sortOrder: Int): String {
        // Rule 0 sorts by name, 1 by server_mtime, 2 by a category rank (categories 3,1,4,2,5 get
        // 1 to 5, others 10), 3 by file_size and 4 by server_atime; any other rule sorts by
        // server_mtime alone.
        return when (sortType) {
            0 -> buildDefaultOrderSql(sortOrder)
            1 -> "isdir DESC, server_mtime " + getDirection(sortOrder)
            // With order 1 the category rank runs ASC while its server_mtime tie-break runs DESC.
            2 -> "isdir DESC,  CASE WHEN file_category = 3 THEN 1  WHEN file_category = 1 THEN 2  WHEN file_category = 4 THEN 3  WHEN file_category = 2 THEN 4  WHEN file_category = 5 THEN 5  ELSE 10 END " + getDirection(sortOrder) + ", server_mtime " + getSortDirection(sortOrder)
            3 -> "isdir DESC, file_size " + getDirection(sortOrder) + ", server_mtime " + getSortDirection(sortOrder)
            4 -> "isdir DESC, server_atime " + getDirection(sortOrder)
            else -> "server_mtime " + getDirection(sortOrder)
        }
    }

    private fun buildDefaultOrderSql(sortOrder: Int): String {
        return buildOrderSql(getDirection(sortOrder))
    }

    // Direction for the secondary server_mtime key: reversed against getDirection for 1 and 2
    private fun getSortDirection(sortOrder: Int): String {
        return when (sortOrder) {
            1 -> " DESC"
            2 -> " ASC"
            else -> " DESC"
        }
    }

    companion object SortOrderBuilder {

        fun defaultOrderSql(): String {
            return buildOrderSql(getDirection(1))
        }

        fun buildOrderSql(orderSql: String): String {
            val builtString = StringBuilder()
            builtString.append("isdir DESC, ")
            // LOCALIZED is the Android SQLite collation that compares text by the device locale.
            builtString.append("file_sort_name COLLATE LOCALIZED ")
            builtString.append(orderSql)

            return builtString.toString()
        }

        /**
         * Order 1 gives ASC; 2 and any other value give DESC, each with a leading space so it can
         * be appended directly after a column.
         */
        private fun getDirection(sortOrder: Int): String {
            return when (sortOrder) {
                1 -> " ASC"
                2 -> " DESC"
                else -> " DESC"
            }
        }
    }
}
