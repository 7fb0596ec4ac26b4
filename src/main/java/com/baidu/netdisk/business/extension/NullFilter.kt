/*
 * Copies the non-null vararg values, in order, into a local typed array.
 */
package com.baidu.netdisk.business.extension

fun String.filterNotNullArgs(vararg args: String?) {
    val numbers = args.asSequence()
        .filterNotNull()
        .toList()
        .toTypedArray()
}
