/*
 * Builds a list filter whose selection clause is the given config's selection, or empty when the
 * config or its selection is null.
 */
package com.baidu.netdisk.fileclassfication.domain

import com.baidu.netdisk.core.ListConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListFilter

class ClassficationListFilter(
        type: Int = 0,
        private val selectionSource: ListConfig? = null
) : CursorListFilter(type, selectionSource) {

    override fun getSelectionClause(): String = selectionSource?.selection.orEmpty()

}
