/*
 * Tracks which view inside a RecyclerView has focus and gives focus back later. onFocusChanged
 * records the latest focused descendant and its Int tag, which CursorCardAdapter sets to the
 * item's cursor position. saveFocus snapshots that view, and restoreFocus uses the snapshot. If an
 * index and a view model exist, restoring goes through the list state's restorePosition; otherwise
 * focus is requested on the saved view once it attaches to a window.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.view

import android.view.View
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.i
import com.torsavio.kotlin.extension.v

@Tag("ListFocusKeeper")
class FocusKeeper(private val recyclerView: RecyclerView,
                  private val viewModel: CursorListViewModel<Any>?) {

    companion object {
        @JvmStatic
        fun isDescendant(focusedView: View, target: View): Boolean {
            // Starts at the parent, so a view is not counted as its own descendant.
            var parent: ViewParent? = focusedView.parent
            while (parent != null) {
                if (parent == target) {
                    return true
                }
                parent = parent.parent
            }
            return false
        }
    }

    private var focusedView: View? = null
    private var savedView: View? = null
    private var savedIndex: Int? = null

    fun onFocusChanged(view: View?) {
        v("Focus changed: $view")
        view ?: return
        if (isDescendant(view, recyclerView)) {
            val tag = view.tag
            // A tag that is not an Int gives null, which makes restoreFocus use the view path.
            savedIndex = (tag as? Int)
            d("Focus updated: $savedIndex,  $view")
            focusedView = view
        }
    }

    fun saveFocus() {
        i("save: $focusedView")
        savedView = focusedView
    }

    fun restoreFocus() {
        // A hidden list drops the snapshot instead of restoring.
        if (recyclerView.visibility != View.VISIBLE) {
            clearSavedView()
            return
        }
        val view = savedView
        val index = savedIndex
        // Nothing happens unless saveFocus stored a view; the index path keeps the snapshot, so a
        // later call restores again.
        if (view != null) {
            if (index != null && viewModel != null && index >= 0) {
                // 使用 Index 恢复焦点
                i("Restoring by index: $index; $view")
                (viewModel.stateLiveData.value as CursorList.CursorListState<Any>?)
                        ?.restorePosition(index)
            } else {
                // Index 获取不到，使用 view
                // 等待 view attach 后再请求焦点
                i("Restoring by view, wait for attach: $view")
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {

                    override fun onViewAttachedToWindow(v: View?) {
                        i("Restore on attached: $view")
                        v?.requestFocus()
                        // The listener removes itself, so focus is requested only on the first
                        // attach.
                        v?.removeOnAttachStateChangeListener(this)
                    }

                    override fun onViewDetachedFromWindow(v: View?) {
                        v("Detached: $view")
                    }

                })
                clearSavedView()
            }
        }
    }

    fun clearSavedView() {
        savedView = null
    }

}
