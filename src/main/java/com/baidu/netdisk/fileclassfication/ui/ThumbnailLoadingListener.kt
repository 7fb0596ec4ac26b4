package com.baidu.netdisk.fileclassfication.ui

import android.graphics.drawable.Drawable
import android.view.View
import com.baidu.netdisk.base.imageloader.GlideLoadingListener

/**
 * Clears the cover when a load finishes while the holder records no loaded resource.
 */
class ThumbnailLoadingListener(private val holder: AlbumCardViewHolder) : GlideLoadingListener<Any> {

    override fun onLoadingComplete(view: View?, resource: Any) {
        if (holder.loadedResource == null) {
            holder.coverView.setImageDrawable(null)
        }
    }

    override fun onLoadingStarted(view: View?, placeHolder: Drawable?) {
    }

    override fun onLoadingFailed(view: View?, placeHolder: Drawable?) {
    }

    override fun onLoadingCancelled(view: View?, placeHolder: Drawable?) {
    }
}
