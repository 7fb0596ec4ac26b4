/*
 * Lazily builds one statement that inserts or replaces a row id and file name in
 * cloud_file_name_fts.
 */
package com.baidu.netdisk.cloudfile.storage.db.searchfts

object FtsInsertSql {
    private val insertSqlHolder: String by lazy {
        "INSERT OR REPLACE INTO cloud_file_name_fts(ROWID, file_name) values(?,?)"
    }

    fun getInsertSql() = getSql()

    private fun getSql() = insertSqlHolder
}
