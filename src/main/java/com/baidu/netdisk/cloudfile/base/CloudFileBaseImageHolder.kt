package com.baidu.netdisk.cloudfile.base

/**
 * Holds a factory that is invoked again on every getImage call.
 */
private var imageProvider: (() -> CloudFileBaseImage)? = null

fun setImageProvider(cloudFile: () -> CloudFileBaseImage) {
    imageProvider = cloudFile
}

/**
 * Throws UnsupportedOperationException until setImageProvider has been called.
 */
fun getImage(): CloudFileBaseImage {
    return imageProvider?.invoke()
            ?: throw UnsupportedOperationException("call initCloudFileBaseAlbum first!")
}
