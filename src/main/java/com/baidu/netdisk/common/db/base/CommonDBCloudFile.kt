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
}
