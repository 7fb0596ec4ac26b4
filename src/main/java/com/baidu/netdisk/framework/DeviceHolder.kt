/*
 * Keeps a device provider lambda. getDevice invokes it on every call and throws until
 * setDeviceProvider has run.
 */
package com.baidu.netdisk.framework

private var deviceProvider: (() -> FrameworkDevice)? = null
fun setDeviceProvider(life: () -> FrameworkDevice) {
    deviceProvider = life
}

fun getDevice(): FrameworkDevice {
    return deviceProvider?.invoke() ?: throw RuntimeException("call initFrameworkLifecycle first!")
}
