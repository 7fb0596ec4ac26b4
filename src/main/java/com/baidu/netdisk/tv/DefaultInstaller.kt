/*
 * An empty install entry point; calling it has no effect.
 */
package com.baidu.netdisk.tv

object DefaultInstaller {
    fun install() {
    }
}
