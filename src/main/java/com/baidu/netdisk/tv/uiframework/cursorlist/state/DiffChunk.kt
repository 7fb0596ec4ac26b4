/*
 * Base for a list chunk carrying its index, default 0, and a label.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.state

import com.baidu.netdisk.core.ListConfig

abstract class DiffChunk(
    val currentIndex: Int = 0,
    listConfig: ListConfig? = null
) {
    // 当前Chunk的描述文案
    abstract fun label(): String
}
