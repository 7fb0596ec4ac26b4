package com.baidu.netdisk.tv.uiframework.cursorlist.state

import android.net.Uri
import android.os.Bundle
import com.baidu.netdisk.sort.config.ISortConfig

/**
 * listFilter and sentinel can be reassigned after construction; the other constructor values are
 * fixed.
 */
abstract class CurrentItem<MODEL>(
    val model: MODEL,
    val loadParams: Bundle,
    val uri: Uri,
    val loaderId: Int,
    val sortConfig: ISortConfig,
    var listFilter: DiffChunk,
    var sentinel: ListItem<MODEL, *>?,
) {
    abstract fun title(): String
    /**
     * Starts at 0. indexRange starts as the shared (0, 0) pair.
     */
    var position = 0

    abstract fun isRefreshable(): Boolean
    abstract fun isRootDir(): Boolean
    abstract fun isSorted(): Boolean
    abstract fun pageSize(): Int
    var indexRange: Pair<Int, Int> = zeroPair()

    abstract fun hasFilter(): Boolean

    /**
     * The category of this directory, passed on when a sub-directory is opened; null when it has
     * none.
     */
    open fun getCategory(): Int? = null
}
