package com.baidu.netdisk.tv.uiframework.cursorlist.view

/**
 * Cursor列表下的 layoutType
 */
@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
internal annotation class LayoutType
