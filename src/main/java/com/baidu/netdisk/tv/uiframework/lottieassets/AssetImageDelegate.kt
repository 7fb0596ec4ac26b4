/*
 * Supplies Lottie with bitmaps read from the APK assets at assetsFolder plus each image's file
 * name, resized to the size the animation declares. Any failure to open, decode or scale the image
 * yields null.
 */
package com.baidu.netdisk.tv.uiframework.lottieassets

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset

/**
 * A [com.airbnb.lottie.ImageAssetDelegate] that loads image assets from the
 * APK's assets under [assetsFolder] and scales them to the size declared in
 * the animation.
 */
class AssetImageDelegate(
    context: Context,
    private val assetsFolder: String,
) : ImageAssetDelegate {

    private val assets: AssetManager = context.applicationContext.assets

    override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
        // Turning off inScaled decodes at the file's own pixel size, so the check below compares
        // raw pixels with the declared width and height.
        val options = BitmapFactory.Options().apply { inScaled = false }
        var bitmap: Bitmap? = try {
            assets.open(assetsFolder + asset.fileName)
                .use { BitmapFactory.decodeStream(it, null, options) }
        } catch (_: Throwable) {
            null
        }

        if (bitmap == null) return null

        if (bitmap.width != asset.width || bitmap.height != asset.height) {
            val scaled = try {
                Bitmap.createScaledBitmap(bitmap, asset.width, asset.height, true)
            } catch (_: Throwable) {
                null
            }
            // If scaling threw, scaled is null, so the source is still recycled and null is
            // returned.
            if (scaled !== bitmap) {
                bitmap.recycle()
            }
            bitmap = scaled
        }

        return bitmap
    }
}
