package com.bralatec.glide.request

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.BaseRequestOptions

/**
 * Request options of the app's image loads.
 */
class ImageOptions : BaseRequestOptions<ImageOptions>() {

    /**
     * Cached in both sizes, decoded in RGB_565 to save memory on TV devices.
     */
    fun defaultOptions(): ImageOptions = diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565)
}
