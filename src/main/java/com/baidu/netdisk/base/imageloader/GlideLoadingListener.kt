/*
 * Only onResourceReady must be implemented; the other callbacks default to no-ops. view is null
 * when the load has no ImageView, and T is the loaded resource type.
 */
package com.baidu.netdisk.base.imageloader

import android.graphics.drawable.Drawable
import android.view.View

/**
 * Callbacks of one image load, in the order of a Glide target: started, then ready or failed,
 * and cleared when the target is released.
 */
interface GlideLoadingListener<T> {
    fun onLoadStarted(view: View?, drawable: Drawable?) {}

    fun onLoadFailed(view: View?, drawable: Drawable?) {}

    fun onResourceReady(view: View?, resource: T)

    fun onLoadCleared(view: View?, drawable: Drawable?) {}
}
