/*
 * Shows a full-screen-sized image in an ImageView that may be reused for several paths in turn.
 * Each load tags the view with its path. Each callback of the TargetAwareLoadingListener compares
 * that tag with the path it was built for, and does nothing if the view has since been given
 * another path. When the shared ImageLoader delivers the drawable, a second Glide request puts it
 * into the view, and that request's listener calls loadFinish whether the display succeeds or
 * fails. A failed load calls loadFailed instead.
 */
package com.baidu.netdisk.tv.image.progressive

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.baidu.netdisk.base.imageloader.ImageLoader
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.base.imageloader.ThumbnailSizeType
import com.baidu.netdisk.tv.image.R
import com.baidu.netdisk.util.isLowMemoryDevice
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.i
import com.torsavio.kotlin.extension.w
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * 渐进式加载图片：以全屏缩略图尺寸加载，成功后显示到目标 View
 */

@Tag("ImageProgressiveLoader")
class ProgressiveImageLoader(
    val fragment: Fragment) {

    /**
     * @param path 图片地址
     * @param md5  图片 md5
     * @param view 图片显示目标View
     * @param loadFinish 高清图加载结束回调
     * @param loadFailed 图片加载失败回调
     */
    fun loadProgressively(path: String, md5: String, view: ImageView,
                          loadFinish: () -> Unit,loadFailed: () -> Unit) {
        // The setup and every callback lock the same view object, so a callback cannot check the
        // identity tag while a newer load is rewriting it.
        synchronized(view) {
            "Start loading: $path".i()
            // 兼容复用 绑定view和图片的 唯一标识
            view.setImageResource(android.R.color.transparent)
            // The path is the identity that each callback compares against. For example, load A
            // and then load B into the same view: when A's completion arrives the tag reads B, so
            // A is logged as out of order and is never shown.
            view.setTag(R.id.IV_TARGET_IDENTITY, path)
            // Reset to false for the new path. It is set to true by this load's start or
            // completion callback, and only while the identity still matches.
            view.setTag(R.id.IV_LARGE_IMAGE_LOADED, false)
            // On low-memory devices, Glide's memory cache is emptied before every load to make
            // room for the full-screen image.
            if (isLowMemoryDevice(view.context)) { // 低内存兜底逻辑
                Glide.get(view.context).clearMemory()
            }

            // Index, category type and log id are passed as 0 and no header is sent. The listener
            // is bound to this call's path.
            ImageLoader.getInstance().load(
                fragment = fragment,
                item = PreloadItem(path, md5),
                index = 0,
                categoryType = 0,
                logId = 0,
                burstImage = true,
                thumbnailSize = ThumbnailSizeType.FULL_SCREEN_THUMBNAIL_SIZE,
                header = null,
                loadingListener =
                object :TargetAwareLoadingListener(path){
                    override fun onLoadingStarted(targetView: View?, drawable: Drawable?) {
                        synchronized(view) {
                            if (view.getTag(R.id.IV_TARGET_IDENTITY) == targetIdentity) {
                                view.setTag(R.id.IV_LARGE_IMAGE_LOADED, true)
                                "High res start loading".d()
                            }
                        }
                    }

                    // Only the load whose path still tags the view gets its drawable displayed. A
                    // stale load only logs a warning and calls neither loadFinish nor loadFailed.
                    override fun onLoadingComplete(targetView: View?, resource: Drawable) {
                        synchronized(view) {
                            if (view.getTag(R.id.IV_TARGET_IDENTITY) == targetIdentity) {
                                view.setTag(R.id.IV_LARGE_IMAGE_LOADED, true)

                                // The flag passed to skipMemoryCache depends on whether the device is low on
                                // memory, so memory handling while displaying the result differs
                                // on such devices.
                                val options = RequestOptions().skipMemoryCache(isLowMemoryDevice(view.context)).diskCacheStrategy(DiskCacheStrategy.NONE)
                                // The drawable already in hand is loaded again through Glide, tied
                                // to the fragment's lifecycle. This request uses no disk cache,
                                // and on low-memory devices no memory cache either.
                                Glide.with(fragment)
                                    .load(resource)
                                    .apply(options)
                                    .listener(object : RequestListener<Drawable> {
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable>,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                         // 高分辨率图显示失败，同样回调 loadFinish
                                        loadFinish.invoke()
                                        // Returning false leaves Glide's default handling of the
                                        // failure in place after loadFinish has run.
                                        return false
                                    }

                                    override fun onResourceReady(
                                        resource: Drawable,
                                        model: Any,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                         // 高分辨率图显示完成，回调 loadFinish
                                        loadFinish.invoke()
                                        // Returning false lets Glide still set the drawable on the
                                        // view itself after loadFinish runs.
                                        return false
                                    }
                                }).into(view)

                                "High res loading success".d()
                            } else {
                                "High res loading finish with wrong order: ${targetIdentity}".w()
                            }
                        }
                    }

                    // A failure of the shared loader calls loadFailed, not loadFinish, and only
                    // for the current path.
                    override fun onLoadingFailed(targetView: View?, drawable: Drawable?) {
                        synchronized(view) {
                            if (view.getTag(R.id.IV_TARGET_IDENTITY) == targetIdentity) {
                                "High res loading failed".d()
                                // 通知加载失败
                                loadFailed.invoke()
                            }
                        }
                    }

                    // Cancellation calls neither callback; it is only logged, and only when the
                    // path still matches.
                    override fun onLoadingCancelled(targetView: View?, drawable: Drawable?) {
                        synchronized(view) {
                            if (view.getTag(R.id.IV_TARGET_IDENTITY) == targetIdentity) {
                                "High res loading cleared".d()
                            }
                        }
                    }
                }
            )

        }
    }
}
