package com.baidu.netdisk.cloudfile.base

/**
 * Holds a factory that is invoked again on every getFileList call.
 */
private var fileListProvider: (() -> CloudFileBaseFileList)? = null

fun setFileListProvider(cloudFile: () -> CloudFileBaseFileList) {
    fileListProvider = cloudFile
}

/**
 * Throws UnsupportedOperationException until setFileListProvider has been called.
 */
fun getFileList(): CloudFileBaseFileList {
    return fileListProvider?.invoke()
            ?: throw UnsupportedOperationException("call initCloudFileBaseFileList first!")
}
