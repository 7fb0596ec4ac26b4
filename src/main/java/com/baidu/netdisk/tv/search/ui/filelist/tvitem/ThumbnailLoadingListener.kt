/*
 * Clears a finished thumbnail when the holder no longer shows a regular file. The check uses the
 * holder's cloudFile at completion time, so a rebinding during the load is taken into account.
 */
package com.baidu.netdisk.tv.search.ui.filelist.tvitem

import android.graphics.drawable.Drawable
import android.view.View
import com.baidu.netdisk.base.imageloader.GlideLoadingListener

/**
 * 缩略图加载监听器。
 *
 * 加载完成时，若 holder 没有文件或文件是文件夹，则把 [ListItemViewHolder.thumb] 清空（setImageDrawable(null)）
 */
class ThumbnailLoadingListener(private val holder: ListItemViewHolder) :
    GlideLoadingListener<Any> {
    override fun onResourceReady(view: View?, resource: Any) {
        // A holder with no cloudFile fails this check as well, so its thumbnail is cleared too.
        if (holder.cloudFile?.isDirectory == false) {
            return
        }
        holder.thumb?.setImageDrawable(null)
    }

    override fun onLoadStarted(view: View?, drawable: Drawable?) = Unit

    override fun onLoadCleared(view: View?, drawable: Drawable?) = Unit

    override fun onLoadFailed(view: View?, drawable: Drawable?) = Unit
}
