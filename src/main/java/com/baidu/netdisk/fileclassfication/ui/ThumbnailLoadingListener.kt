/*
 * Glide listener attached to each thumbnail load. When an image is ready but the holder has no
 * cloudFile, the thumbnail is cleared; start, failure and clear events are ignored.
 */
package com.baidu.netdisk.fileclassfication.ui

import android.graphics.drawable.Drawable
import android.view.View
import com.baidu.netdisk.base.imageloader.GlideLoadingListener

class ThumbnailLoadingListener(private val holder: AlbumCardViewHolder) : GlideLoadingListener<Any> {

    override fun onResourceReady(view: View?, resource: Any) {
        if (holder.cloudFile == null) {
            holder.thumbView.setImageDrawable(null)
        }
    }

    override fun onLoadStarted(view: View?, placeHolder: Drawable?) {
    }

    override fun onLoadFailed(view: View?, placeHolder: Drawable?) {
    }

    override fun onLoadCleared(view: View?, placeHolder: Drawable?) {
    }
}
