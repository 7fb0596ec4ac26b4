/*
 * Throws an IllegalStateException tagged with process and thread, only while CallerLocator
 * debugging is enabled.
 */
package com.bralatec.library.objectpersistence.utils

/**
 * 调试组件使用，仅开启调试模式时，才触发抛出异常
 */
fun throwIfEnabled(error: () -> Any) {
    if (!CallerLocator.isEnable) {
        return
    }
    val tip =  "(${CallerLocator.processName} ${Thread.currentThread().name}) ${error()}"
    throw IllegalStateException(tip)
}
