package com.baidu.netdisk.cloudfile.base

/**
 * Holds a factory that is invoked again on every getDocument call.
 */
private var documentProvider: (() -> CloudFileBaseDocument)? = null

fun setDocumentProvider(cloudFile: () -> CloudFileBaseDocument) {
    documentProvider = cloudFile
}

/**
 * Throws UnsupportedOperationException until setDocumentProvider has been called.
 */
fun getDocument(): CloudFileBaseDocument {
    return documentProvider?.invoke()
            ?: throw UnsupportedOperationException("call initCloudFileBaseDocument first!")
}
