/*
 * Holds one insert SQL and one delete SQL, and either may be null.
 */
package com.baidu.netdisk.cloudfile.service.job.quickdiff

/**
 * 一次diff结果
 */
data class SqlPair(
        val insertSql: String? = null,
        val deleteSql: String? = null
) {
    /**
     * The label reads CloudImageChunk, not SqlPair.
     */
    override fun toString(): String {
        return "CloudImageChunk(insertSql=$insertSql, deleteSql=$deleteSql)"
    }
}
