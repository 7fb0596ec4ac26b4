/*
 * Annotation for type uses, retained only at source level.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class CaseTrigger
