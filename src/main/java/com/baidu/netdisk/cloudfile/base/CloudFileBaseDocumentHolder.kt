/*
 * Holds the lambda that creates CloudFileBaseDocument; getDocument calls it anew each time and
 * throws UnsupportedOperationException if setDocumentProvider has not run yet.
 */
package com.baidu.netdisk.cloudfile.base

object CloudFileBaseDocumentHolder {
    private var documentProvider: (() -> CloudFileBaseDocument)? = null

    @JvmStatic
    fun setDocumentProvider(cloudFile: () -> CloudFileBaseDocument) {
        documentProvider = cloudFile
    }

    @JvmStatic
    fun getDocument(): CloudFileBaseDocument {
        return documentProvider?.invoke()
                ?: throw UnsupportedOperationException("call initCloudFileBaseDocument first!")
    }
}
