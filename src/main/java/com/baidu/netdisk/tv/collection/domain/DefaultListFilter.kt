/*
 * Supplies a list filter whose empty selection clause adds no condition when the repository builds
 * its loader query.
 */
package com.baidu.netdisk.tv.collection.domain

import com.baidu.netdisk.core.ListConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListFilter

internal class DefaultListFilter(
    mode: Int = 0,
    listConfig: ListConfig? = null
) : CursorListFilter(mode, listConfig) {

    override fun getSelectionClause(): String {
        return ""
    }
}
