/*
 * Glide loading listener for the personal-center background image. A successful load casts the
 * resource to Drawable and passes it to an empty onResourceLoaded hook. A failed load sets a
 * fallback drawable as the ImageView's background.
 */
package com.baidu.netdisk.tv.personalcenter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.baidu.netdisk.base.imageloader.GlideLoadingListener

class InfoImageLoadingListener (private  val imageView: ImageView?) : GlideLoadingListener<Any?> {
    override fun onResourceReady(view: View?, resource: Any?) {
        this.onResourceLoaded(view, resource as Drawable)
    }

    override fun onLoadFailed(view: View?, resource: Drawable?) {
        imageView?.setBackgroundResource(R.drawable.feedback_help_bg)
    }
    open fun onResourceLoaded(view: View?, resource: Drawable) {

    }

    override fun onLoadStarted(view: View?, resource: Drawable?) {
    }

    override fun onLoadCleared(view: View?, resource: Drawable?) {

    }

}
