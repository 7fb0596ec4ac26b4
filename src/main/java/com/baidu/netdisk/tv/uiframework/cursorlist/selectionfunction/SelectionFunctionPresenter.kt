/*
 * Connects a cursor list view model to a group of function views. On creation it binds each view
 * to itself and observes the selection store. It pushes the item list to every view when the list
 * changes, and asks each view to refresh when the selected indexes change. Views call back to read
 * the selected items, which are resolved from the current cursor by selection mode, or the focused
 * item.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.selectionfunction

import android.content.Intent
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.fp.Either

/**
 * 选择功能presenter实现
 *
 * 管理一组 FunctionView
 */
@Tag("SelectionFunctionPresenter")
class SelectionFunctionPresenter<MODEL>(
    private val fileListViewModel: CursorListViewModel<MODEL>,
    private val functionViews: List<ISelectionFunctionView<MODEL>>
) : ISelectionFunctionPresenter<MODEL> {

    /**
     * The observers are tied to the view model's lifecycle owner, so updates stop once that owner
     * is destroyed.
     */
    init {
        functionViews.map { it.bindPresenter(this) }
        fileListViewModel.selectionStore.items.observe(
            fileListViewModel.lifecycleOwner
        ) { fileList -> this.onListChanged(fileList) }

        fileListViewModel.selectionStore.selectedIndexes.observe(
            fileListViewModel.lifecycleOwner
        ) { onSelectionChanged(it) }
    }

    private fun onListChanged(list: List<MODEL>) {
        functionViews.map { it.setItems(list) }
    }

    private fun onSelectionChanged(set: Set<Int>) {
        functionViews.map { it.refreshSelection() }
    }

    /**
     * 获取选中项
     *
     * 实现：根据选择模式选择数据
     */
    override fun getSelectedItems(): List<MODEL> {

        val cursor: CloudFileCursor<MODEL>? = this.fileListViewModel.currentCursorLiveData.value?.second
        val selectedIndex: Set<Int>? = this.fileListViewModel.selectionStore.selectedIndexes.value
        val selectedMode: Int? = this.fileListViewModel.selectionStore.selectionStateLiveData.value

        // If the cursor, indexes or mode is not yet set, the result is an empty list rather than a
        // partial one.
        if (cursor == null || selectedIndex == null || selectedMode == null) {
            return arrayListOf()
        }

        return try {
            // 0: 无选择, 1: 单选(取最小位置), 2: 多选, 3: 反选(除选中位置外的全部)
            when (selectedMode) {
                0 -> arrayListOf()

                // With indexes {4, 2}, the smallest, 2, is read. A position the cursor cannot
                // reach gives an empty list.
                1 -> {
                    if (selectedIndex.isEmpty()) return arrayListOf()
                    val index = selectedIndex.minOrNull() ?: return arrayListOf()
                    if (!cursor.moveToPosition(index)) return arrayListOf()
                    listOf(cursor.getModel())
                }

                2 -> {
                    // moveToFirst only screens out an empty cursor. The reset to -1 lets
                    // moveToNext start at position 0 and walk every row, keeping rows whose
                    // position is selected.
                    if (selectedIndex.isEmpty() || !cursor.moveToFirst()) return arrayListOf()
                    cursor.moveToPosition(-1)
                    generateSequence { if (cursor.moveToNext()) cursor else null }
                        .filter { it.position in selectedIndex }
                        .map { it.getModel() }
                        .toList()
                }
                // With count 5 and indexes {1, 3}, rows 0, 2 and 4 are returned. When every row is
                // selected, nothing remains.
                3 -> {
                    if (selectedIndex.size == cursor.count || !cursor.moveToFirst()) return arrayListOf()
                    cursor.moveToPosition(-1)
                    generateSequence { if (cursor.moveToNext()) cursor else null }
                        .filter { it.position !in selectedIndex }
                        .map { it.getModel() }
                        .toList()
                }
                else -> emptyList()
            }
        } catch (t: Throwable) {
            t.e()
            val result: Either<Throwable, List<MODEL>> = failure(t)
            when (result) {
                is Either.Left -> Either.Left(result.value.toString().e())
                is Either.Right -> result
            }
            emptyList()
        }
    }

    /**
     * 获取当前项
     */
    override fun getCurrentItem(): MODEL? {
        // A missing focus defaults to -1, so no focus, or a position the cursor cannot reach,
        // returns null. Otherwise the cursor is left on the focused row.
        return this.fileListViewModel.currentCursor?.takeIf { cursor ->
            val focus = this.fileListViewModel.focusPositionLiveData.value ?: -1
            focus >= 0 && cursor.moveToPosition(focus)
        }?.currentItem
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
