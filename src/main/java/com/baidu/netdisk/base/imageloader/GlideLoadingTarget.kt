/*
 * Adapts Glide's SimpleTarget callbacks to a GlideLoadingListener, forwarding each event with null
 * as the first argument and the drawable as the second.
 */
package com.baidu.netdisk.base.imageloader

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class GlideLoadingTarget(
    private val loadingListener: GlideLoadingListener<Drawable>
) : SimpleTarget<Drawable>() {

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        loadingListener.onLoadStarted(null, placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        loadingListener.onLoadFailed(null, errorDrawable)
    }

    /**
     * The transition is dropped and the superclass is not called, so only the loaded drawable
     * reaches the listener.
     */
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        loadingListener.onResourceReady(null, resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        super.onLoadCleared(placeholder)
        loadingListener.onLoadCleared(null, placeholder)
    }
}
