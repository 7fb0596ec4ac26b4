/*
 * Holds the fixed column list used as a Provider query projection, which
 * SetupCurrentDirectoryUseCase puts into the loader arguments for the two shared-directory root
 * lists.
 */
package com.baidu.netdisk.tv.search.domain.usecase

/**
 * CloudFile 对应在 Provider 中可使用的 Projection
 * */
object CloudFileProjection {

    private val columns = arrayOf(
        "_id",
        "fid",
        "state",
        "isdir",
        "file_size",
        "server_ctime",
        "server_mtime",
        "client_ctime",
        "client_mtime",
        "server_path",
        "file_name",
        "file_md5",
        "file_property",
        "parent_path",
        "file_category",
        "owner_uk",
        "owner_remark",
        "owner_uname",
        "group_id",
        "image_status"
    )

    /**
     * Returns the same array instance on every call, so a caller that writes into it changes the
     * projection for all later callers.
     */
    fun getProjection() = columns

}
