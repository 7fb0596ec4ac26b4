/*
 * Adapts GlideLoadingListener to a set of open callbacks with empty defaults. It keeps the
 * identity the load was started for, so that subclasses can compare it with the target view's
 * current one.
 */
package com.baidu.netdisk.tv.image.progressive

import android.graphics.drawable.Drawable
import android.view.View
import com.baidu.netdisk.base.imageloader.GlideLoadingListener

/**
 * 绑定目标标识的加载监听基类，各回调通过 targetIdentity 判断是否仍对应当前目标。
 *
 * @param targetIdentity 加载时的目标标识
 */
abstract class TargetAwareLoadingListener(protected val targetIdentity: String) :
    GlideLoadingListener<Drawable> {

    override fun onLoadStarted(view: View?, drawable: Drawable?) = onLoadingStarted(view, drawable)

    override fun onLoadFailed(view: View?, drawable: Drawable?) = onLoadingFailed(view, drawable)

    /**
     * A ready resource goes through showResource, which subclasses can override to change how it
     * is shown. By default it forwards to onLoadingComplete.
     */
    override fun onResourceReady(view: View?, resource: Drawable) = showResource(view, resource)

    /**
     * A cleared load is reported to subclasses as cancelled.
     */
    override fun onLoadCleared(view: View?, drawable: Drawable?) = onLoadingCancelled(view, drawable)

    /** 开始加载 */
    open fun onLoadingStarted(targetView: View?, drawable: Drawable?) {}

    /** 加载失败 */
    open fun onLoadingFailed(targetView: View?, drawable: Drawable?) {}

    /** 图片就绪，默认交给 onLoadingComplete */
    open fun showResource(view: View?, resource: Drawable) = onLoadingComplete(view, resource)

    /** 加载完成 */
    open fun onLoadingComplete(targetView: View?, resource: Drawable) {}

    /** 加载被取消 */
    open fun onLoadingCancelled(targetView: View?, drawable: Drawable?) {}
}
