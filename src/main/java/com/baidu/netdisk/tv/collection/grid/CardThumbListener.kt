/*
 * Glide listener tied to one card holder; only a finished load acts, blanking the thumbnail if the
 * holder's file is null or a directory by then, while start, failure and clear do nothing.
 */
package com.baidu.netdisk.tv.collection.grid

import android.graphics.drawable.Drawable
import android.view.View

import com.baidu.netdisk.base.imageloader.GlideLoadingListener

class CardThumbListener(private val holder: FileCardViewHolder) : GlideLoadingListener<Any> {
    override fun onLoadStarted(view: View?, drawable: Drawable?) {}

    override fun onResourceReady(view: View?, drawable: Any) {
        // 文件为空或为目录时清除缩略图
        val isFile = holder.cloudFile?.isDirectory == false
        if (!isFile) {
            holder.thumbView.setImageDrawable(null)
        }
    }

    override fun onLoadFailed(view: View?, drawable: Drawable?) {}
    override fun onLoadCleared(view: View?, drawable: Drawable?) {}
}
