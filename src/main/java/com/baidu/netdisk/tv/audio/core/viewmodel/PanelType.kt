/*
 * Source-only, memberless type-use annotation, dropped after compilation.
 */
package com.baidu.netdisk.tv.audio.core.viewmodel

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class PanelType
