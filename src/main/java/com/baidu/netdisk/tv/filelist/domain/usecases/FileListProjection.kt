/*
 * Holds the fixed 20-column projection that SetupCurrentDirectoryUseCase puts in the query Bundle
 * for shared root lists.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

private val PROJECTION_COLUMNS = arrayOf("_id", "fid", "state", "isdir", "file_size", "server_ctime", "server_mtime", "client_ctime", "client_mtime", "server_path", "file_name", "file_md5", "file_property", "parent_path", "file_category", "owner_uk", "owner_remark", "owner_uname", "group_id", "image_status")

/**
 * Returns the shared array itself, not a copy, so callers must not change it.
 */
fun getProjection(): Array<String> {
    return PROJECTION_COLUMNS
}
