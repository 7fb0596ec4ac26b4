/*
 * Builds a SortPopupWindow preset from the last rule and order, and wires its buttons so each
 * click calls sortView.applySort with the clicked rule and a computed order. Callers chain the
 * bind methods, which return this, then take the window from getPopupWindow. Each bind call also
 * makes its button visible through the window's setter. Clicking the current rule again flips the
 * order, while a different rule starts with its own default order.
 */
package com.baidu.netdisk.tv.filelist.sort

import android.app.Activity

/**
 * 排序弹窗控制器。
 * 持有 SortPopupWindow 实例，管理排序弹窗设置与交互。
 * 排序切换后通过 ISortableView 应用新的排序规则与顺序。
 *
 * 规则：0 文件名、1 修改时间、2 文件类型、3 文件大小、4 对应 SORT_BY_ATIME；顺序：1 升序、2 降序。
 */
class SortPopupController(
    activity: Activity,
    private val lastRule: Int,
    private val lastOrder: Int,
    private val sortView: ISortableView,
    private val viewWidth: Int
) {

    private val popupWindow: SortPopupWindow

    init {
        // The window is built in init so listeners can be bound right after construction; the
        // 0-based rule is turned into the window's SORT_BY_* constants first.
        popupWindow = SortPopupWindow(activity, toPopupSortType(), lastOrder, viewWidth)
    }

    /**
     * Maps the stored rule onto the window's constants, e.g. rule 0 gives SORT_BY_NAME (2); any
     * rule outside 0..4 falls back to file category, so the window always gets a known type.
     */
    private fun toPopupSortType(): Int = when (lastRule) {
        0 -> SortPopupWindow.SORT_BY_NAME
        1 -> SortPopupWindow.SORT_BY_TIME
        2 -> SortPopupWindow.SORT_BY_FILE_CATEGORY
        3 -> SortPopupWindow.SORT_BY_FILE_SIZE
        4 -> SortPopupWindow.SORT_BY_ATIME
        else -> SortPopupWindow.SORT_BY_FILE_CATEGORY
    }

    fun bindSortTimeClick(): SortPopupController {
        popupWindow.setSortTimeClickListener {
            sortView.applySort(1, resolveOrderForRule(1))
        }
        return this
    }

    fun bindSortNameClick(): SortPopupController {
        popupWindow.setSortNameClickListener {
            sortView.applySort(0, resolveOrderForRule(0))
        }
        return this
    }

    fun bindSortFileCategoryClick(): SortPopupController {
        popupWindow.setSortFileCategoryClickListener {
            sortView.applySort(2, resolveOrderForRule(2))
        }
        return this
    }

    fun bindSortFileSizeClick(): SortPopupController {
        popupWindow.setSortFileSizeClickListener {
            sortView.applySort(3, resolveOrderForRule(3))
        }
        return this
    }

    fun getPopupWindow(): SortPopupWindow = popupWindow

    /**
     * Example: last rule 1 with order 2; clicking time (1) gives 1 (ascending), while clicking
     * name (0) gives its default 1.
     */
    private fun resolveOrderForRule(rule: Int): Int =
        if (rule != lastRule) defaultOrder(rule) else toggledOrder()

    /**
     * Order values other than 1 or 2 count as unset and become descending (2).
     */
    private fun toggledOrder(): Int = when (lastOrder) {
        1 -> 2
        2 -> 1
        else -> 2
    }

    /**
     * Name and type start ascending, while time and size start descending; any other rule defaults
     * to descending.
     */
    private fun defaultOrder(rule: Int): Int = when (rule) {
        0 -> 1
        1 -> 2
        2 -> 1
        3 -> 2
        else -> 2
    }
}
