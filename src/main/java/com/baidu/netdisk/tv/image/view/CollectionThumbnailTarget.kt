/*
 * Applies a finished thumbnail to one ImageView only while the view's identity tag still equals
 * the identity this load was started for. The adapter sets that tag while holding the same lock on
 * the ImageView, so a view rebound to another file ignores late results from its old one. The
 * start, failure and clear callbacks do nothing beyond that check.
 */
package com.baidu.netdisk.tv.image.view

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.baidu.netdisk.tv.image.R
import com.baidu.netdisk.tv.image.progressive.TargetAwareLoadingListener
import com.bralatec.glide.GlideManager

/**
 * Glide loading listener that guards against RecyclerView reuse.
 * Only applies the loaded drawable if the target ImageView still
 * belongs to the same CloudFile path.
 */
internal class CollectionThumbnailTarget(
    private val image: ImageView,
    targetIdentity: String
) : TargetAwareLoadingListener(targetIdentity) {

    override fun onLoadStarted(view: View?, drawable: Drawable?) {
        synchronized(image) {
            if (image.getTag(R.id.IV_TARGET_IDENTITY) != targetIdentity) return
        }
    }

    override fun onLoadFailed(view: View?, drawable: Drawable?) {
        synchronized(image) {
            if (image.getTag(R.id.IV_TARGET_IDENTITY) != targetIdentity) return
        }
    }

    override fun showResource(view: View?, resource: Drawable) {
        synchronized(image) {
            // A mismatch means the view was rebound after this load began; for example, tag
            // "b.jpg" against identity "a.jpg" drops the drawable.
            if (image.getTag(R.id.IV_TARGET_IDENTITY) != targetIdentity) return
            GlideManager.with(image.context).load(resource).into(image)
        }
    }

    override fun onLoadCleared(view: View?, drawable: Drawable?) {
        synchronized(image) {
            if (image.getTag(R.id.IV_TARGET_IDENTITY) != targetIdentity) return
        }
    }
}
