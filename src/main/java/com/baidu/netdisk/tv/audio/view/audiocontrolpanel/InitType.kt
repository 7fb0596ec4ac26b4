/*
 * Source-only type marker for Int item init types, unchecked at runtime.
 */
package com.baidu.netdisk.tv.audio.view.audiocontrolpanel

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class InitType
