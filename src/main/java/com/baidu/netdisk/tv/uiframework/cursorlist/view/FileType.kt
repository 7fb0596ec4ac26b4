package com.baidu.netdisk.tv.uiframework.cursorlist.view

/**
 * Cursor Card 类型
 */
@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
internal annotation class FileType
