/*
 * Derives the per-user FTS database file name by appending "search_fts.db" to the user string; a
 * null user string contributes the text "null".
 */
package com.baidu.netdisk.cloudfile.storage.db.searchfts

object FtsDatabaseName {

    /**
     * @param userinfo 对应用户登陆的userInfo
     * @return 用户fts数据库
     */
    fun getDatabaseName(userinfo: String?): String {
        return userinfo.appendDbSuffix()
    }

    private fun String?.appendDbSuffix() =
            this + "search_fts.db"
}
