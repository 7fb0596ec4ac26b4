package com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction

/**
 * 功能类型注解
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER)
annotation class FunctionType
