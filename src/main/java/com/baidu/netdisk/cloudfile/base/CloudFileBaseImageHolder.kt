/*
 * Holds the CloudFileBaseImage factory lambda; getImage invokes it on each call and throws
 * UnsupportedOperationException while setImageProvider has not been called.
 */
package com.baidu.netdisk.cloudfile.base

object CloudFileBaseImageHolder {
    private var imageProvider: (() -> CloudFileBaseImage)? = null

    @JvmStatic
    fun setImageProvider(cloudFile: () -> CloudFileBaseImage) {
        imageProvider = cloudFile
    }

    @JvmStatic
    fun getImage(): CloudFileBaseImage {
        return imageProvider?.invoke()
                ?: throw UnsupportedOperationException("call initCloudFileBaseAlbum first!")
    }
}
