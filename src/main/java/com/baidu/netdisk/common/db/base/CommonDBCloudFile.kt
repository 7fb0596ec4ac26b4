package com.baidu.netdisk.common.db.base

/**
 * 通用CloudFile
 */
interface CommonDBCloudFile {
    /**
     * The name is spelled this way and implementers must override it exactly as written.
     */
    fun isValid(): Boolean
    fun reset()

    /** Whether the file list's index is built once the first full diff is in. */
    fun isIndexEnabled(): Boolean = true
}
