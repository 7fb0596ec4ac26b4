package com.baidu.netdisk.tv.uiframework.cursorlist

import android.net.Uri
import android.os.Bundle
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.core.ListConfig
import com.baidu.netdisk.sort.config.ISortConfig

/**
 * The cursor list's state types: the list state of one directory, its filter, the actions sent to
 * it and the listener of its cursor.
 */
class CursorList private constructor() {

    /**
     * Listens to the cursor of one list state; [C] is the key its changes are grouped by.
     */
    abstract class CursorChangeListener<T, C> {
        /**
         * Called after the list's cursor changed.
         */
        open fun notifyChanged() {
        }
    }

    /**
     * An action dispatched to a list state; [position] is the scroll position it carries.
     */
    class CursorListAction private constructor(val type: Int, val position: Pair<Int, Int>? = null) {
        companion object {
            const val TYPE_LOADING = 0
            const val TYPE_LOAD_FINISHED = 1

            @JvmStatic
            fun loadFinished() = CursorListAction(TYPE_LOAD_FINISHED)

            @JvmStatic
            fun defaultPosition(): Pair<Int, Int> = 0 to 0
        }
    }

    /**
     * The selection a list is filtered by; type 0 with no config is the unfiltered list.
     */
    open class CursorListFilter(
        val type: Int = 0,
        private val listConfig: ListConfig? = null
    ) {
        open fun getSelectionClause(): String = listConfig?.selection.orEmpty()

        open fun getSelectionSql(): String = getSelectionClause()

        open val selection: String
            get() = getSelectionSql()

        fun hasChanged(): Boolean = type != 0 || selection.isNotEmpty()
    }

    /**
     * The list state of one directory: what the loader queries (uri, load params, sort, filter)
     * and where the list stands (scroll position, focus, last action).
     */
    abstract class CursorListState<T>(
        val currentDir: T,
        val loadParams: Bundle,
        val uri: Uri,
        val mode: Int,
        val sortConfig: ISortConfig,
        listFilter: CursorListFilter,
        val changeListener: CursorChangeListener<T, *>?
    ) {
        private val initialFilter = listFilter
        var listFilter: CursorListFilter = listFilter
            private set
        private var position: Pair<Int, Int> = CursorListAction.defaultPosition()
        private var focus: Int = 0
        var lastAction: CursorListAction? = null
            private set

        abstract fun isRootDir(): Boolean
        open fun getPath(): String = getCurrentPath()

        // A state that names its path so overrides this instead of getPath().
        open fun getCurrentPath(): String = ""
        open fun supportsSort(): Boolean = true
        open fun supportsMultiSelect(): Boolean = isMultiSelect()
        open fun getLayoutType(): Int = 0
        open fun isCheckable(): Boolean = isSelectable()

        // What a list allows; each kind of list overrides the ones it changes.
        open fun isMultiSelect(): Boolean = false
        open fun isSelectAllAllowed(): Boolean = false
        open fun getColumnCount(): Int = 1
        open fun isEditable(): Boolean = false
        open fun isLoadMore(): Boolean = false
        open fun isSelectable(): Boolean = false
        open fun isMultiSelectable(): Boolean = false
        open fun getSpanCount(): Int = 1

        /**
         * The category the list was opened with ([mode]); 0 means none.
         */
        fun getCategory(): Int = mode

        fun currentPath(): String = getPath()

        /**
         * Depth of this list's directory: the number of segments of its path ("/" is 0).
         */
        fun level(): Int = currentPath().split('/').count { it.isNotEmpty() }

        fun currentFile(): CloudFile? = currentDir as? CloudFile

        fun extras(): Bundle = loadParams

        open fun isShare(): Boolean = false
        open fun isSafeBoxList(): Boolean = false
        open fun isInSafeBox(): Boolean = false
        open fun safeBoxLevel(): Int = -1

        fun filter(): CursorListFilter = listFilter

        /**
         * A null filter resets the list to the filter it was created with.
         */
        fun setFilter(filter: CursorListFilter?) {
            listFilter = filter ?: initialFilter
        }

        fun applyFilter(filter: CursorListFilter) {
            listFilter = filter
        }

        fun setPosition(position: Pair<Int, Int>) {
            this.position = position
        }

        fun selectedIndex(): Pair<Int, Int> = position

        fun setFocus(focus: Int) {
            this.focus = focus
        }

        fun focus(): Int = focus

        /**
         * Restores the focus to [index]; the scroll position follows it.
         */
        fun restorePosition(index: Int) {
            focus = index
            position = index to 0
        }

        fun moveTo(index: Int) = restorePosition(index)

        /**
         * The type of the last action dispatched to this list; a list no action reached yet is
         * loading (0).
         */
        fun status(): Int = lastAction?.type ?: CursorListAction.TYPE_LOADING

        fun dispatch(action: CursorListAction) {
            lastAction = action
            action.position?.let { position = it }
        }
    }
}
