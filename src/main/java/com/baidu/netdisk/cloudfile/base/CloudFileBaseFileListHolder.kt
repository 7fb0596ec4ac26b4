/*
 * Stores a factory lambda for CloudFileBaseFileList; getFileList runs it on every call and throws
 * UnsupportedOperationException until setFileListProvider has stored one.
 */
package com.baidu.netdisk.cloudfile.base

object CloudFileBaseFileListHolder {
    private var fileListProvider: (() -> CloudFileBaseFileList)? = null

    @JvmStatic
    fun setFileListProvider(cloudFile: () -> CloudFileBaseFileList) {
        fileListProvider = cloudFile
    }

    @JvmStatic
    fun getFileList(): CloudFileBaseFileList {
        return fileListProvider?.invoke()
                ?: throw UnsupportedOperationException("call initCloudFileBaseFileList first!")
    }
}
