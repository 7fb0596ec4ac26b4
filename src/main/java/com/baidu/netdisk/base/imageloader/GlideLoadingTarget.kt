package com.baidu.netdisk.base.imageloader

import android.graphics.drawable.Drawable
import com.bralatec.glide.request.target.a
import com.bralatec.glide.request.transition.Transition

/**
 * Adapts load callbacks to GlideLoadingListener; every forwarded call passes null as its first
 * argument.
 */
class GlideLoadingTarget(
    private val loadingListener: GlideLoadingListener<Drawable>
) : a<Drawable>() {

    override fun s(placeholder: Drawable?) {
        super.s(placeholder)
        loadingListener.onLoadStarted(null, placeholder)
    }

    override fun u(errorDrawable: Drawable?) {
        super.u(errorDrawable)
        loadingListener.onLoadFailed(null, errorDrawable)
    }

    /**
     * The transition is ignored and super is not called; only the drawable reaches the listener.
     */
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        loadingListener.onResourceReady(null, resource)
    }

    override fun t(placeholder: Drawable?) {
        super.t(placeholder)
        loadingListener.onLoadCleared(null, placeholder)
    }
}
