/*
 * Base for list entries holding an index cache keyed by T; reset clears it.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.state

abstract class ListItem<M, T> {

    private val indexCache: MutableMap<T, Int> = HashMap()

    fun reset() {
        indexCache.clear()
    }
}
