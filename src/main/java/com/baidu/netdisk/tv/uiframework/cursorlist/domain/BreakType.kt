/*
 * Annotation for types and parameters, retained only at source level.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain

@Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class BreakType
