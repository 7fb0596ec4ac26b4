/*
 * Source-only marker annotation for types and value parameters; it has no members and is not kept
 * in class files.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(
    AnnotationTarget.TYPE,
    AnnotationTarget.VALUE_PARAMETER
)
@Retention(AnnotationRetention.SOURCE)
annotation class SelectionState
