/*
 * Holds a fixed one-entry list of id strings that getIds returns.
 */
package com.baidu.netdisk.tv

object IdListHolder {
    private val ids = listOf(
        "1041081t",
    )

    @JvmStatic
    fun getIds(): List<String> {
        return ids
    }
}
