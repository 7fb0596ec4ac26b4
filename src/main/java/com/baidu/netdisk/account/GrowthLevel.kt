/*
 * Inline wrapper around an account growth level; the default is 1.
 */
package com.baidu.netdisk.account

import kotlin.jvm.JvmInline

@JvmInline
value class GrowthLevel(val value: Int) {
    companion object {
        val default = 1
    }
}
