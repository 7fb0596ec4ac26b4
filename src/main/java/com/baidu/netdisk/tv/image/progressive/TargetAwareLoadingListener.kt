package com.baidu.netdisk.tv.image.progressive

import android.graphics.drawable.Drawable
import com.baidu.netdisk.base.imageloader.GlideLoadingListener

/**
 * 绑定目标标识的加载监听基类，各回调通过 targetIdentity 判断是否仍对应当前目标。
 *
 * @param targetIdentity 加载时的目标标识
 */
abstract class TargetAwareLoadingListener(protected val targetIdentity: String) :
    GlideLoadingListener<Drawable>
