/*
 * Holds the lifecycle provider lambda. getLifecycle calls it every time and throws until
 * setLifecycleProvider has been called.
 */
package com.baidu.netdisk.framework

private var lifecycleProvider: (() -> FrameworkLifecycle)? = null
fun setLifecycleProvider(life: () -> FrameworkLifecycle) {
    lifecycleProvider = life
}

fun getLifecycle(): FrameworkLifecycle {
    return lifecycleProvider?.invoke() ?: throw RuntimeException("call initFrameworkLifecycle first!")
}
