/*
 * Marks type usages in source only; the annotation is dropped after compilation.
 */
package com.baidu.netdisk.main.model.data.video

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class VideoPrivilegeState
