package com.baidu.netdisk.tv.uiframework.lottieassets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset

/**
 * 通用的 Lottie ImageAssetDelegate，自动从帧动画缓存查找图片。
 *
 * 在帧动画缓存的 [assetsFolder] 目录中搜索与 image 资源同名的文件。
 *
 * 配合 [LottieAnimationView.setImageAssetDelegate] 使用：
 * ```
 * binding.lottieView.setImageAssetDelegate(
 *     LottieImageDelegate(context, "download_apk_load_path/")
 * )
 * ```
 *
 * @param context Android Context
 * @param assetsFolder json中image.dirname的路径前缀，如 "check_download_image_path/"
 */
class LottieImageDelegate(
    private val context: Context,
    private val assetsFolder: String,
) : ImageAssetDelegate {
    /**
     * Returns null when the file is not cached yet, which leaves Lottie without a bitmap for that
     * image.
     */
    override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
        val path = FrameAssetCache.findAssetPath(context, assetsFolder, asset.fileName)
            ?: return null
        // No scaling is applied, so the bitmap keeps the size of the cached file rather than the
        // size declared in the animation.
        return BitmapFactory.decodeFile(path)
    }
}
