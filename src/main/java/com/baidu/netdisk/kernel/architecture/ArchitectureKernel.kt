/*
 * Exposes the ScreenUtils object as a static field, so Java callers can read
 * ArchitectureKernel.ScreenUtils directly.
 */
package com.baidu.netdisk.kernel.architecture

/**
 * Entry to the architecture helpers; ScreenUtils here is kernel.architecture.utils.ScreenUtils.
 */
object ArchitectureKernel {

    @JvmField
    val ScreenUtils = com.baidu.netdisk.kernel.architecture.utils.ScreenUtils
}
