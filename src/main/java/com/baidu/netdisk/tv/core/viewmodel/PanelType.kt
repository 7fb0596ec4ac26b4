package com.baidu.netdisk.tv.core.viewmodel

/**
 * 面板类型
 */
@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class PanelType
