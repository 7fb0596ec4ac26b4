/*
 * Declares file listing for given evidence and path, which may return null, plus a per-directory
 * enabled check.
 */
package com.baidu.netdisk.cloudfile.base

import com.baidu.netdisk.account.Evidence
import com.baidu.netdisk.cloudfile.io.model.CloudFile

interface CloudFileBaseFileList {
    fun listFiles(evidence: Evidence, path: String?): List<CloudFile>?
    fun isFileListEnabled(directory:String):Boolean
}
