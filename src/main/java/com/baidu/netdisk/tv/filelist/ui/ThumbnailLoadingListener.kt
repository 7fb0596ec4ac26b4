/*
 * Glide callback for grid thumbnails. Only a finished load does anything. It clears the thumbnail
 * when the holder's current file is null or a directory, so a rebound holder shows no image meant
 * for an earlier card.
 */
package com.baidu.netdisk.tv.filelist.ui

import android.graphics.drawable.Drawable
import android.view.View
import com.baidu.netdisk.base.imageloader.GlideLoadingListener

class ThumbnailLoadingListener(
    private val holder: GridCardViewHolder,
) : GlideLoadingListener<Any> {
    override fun onLoadStarted(view: View?, drawable: Drawable?) {}
    override fun onLoadFailed(view: View?, drawable: Drawable?) {}
    override fun onResourceReady(view: View?, resource: Any) {
        val cardData = holder.file
        if (cardData == null || cardData.isDirectory) {
            holder.thumbView.setImageDrawable(null)
        }
    }

    override fun onLoadCleared(view: View?, drawable: Drawable?) {}
}
