package com.baidu.netdisk.tv.image.view

import com.baidu.netdisk.tv.uiframework.UiScale

/**
 * 选中缩略图的阴影框：框比缩略图每边大 shadowSize
 */
internal object ThumbnailShadow {
    fun shadowSize(): Int = UiScale.scaleDesignWidth(6)
}
