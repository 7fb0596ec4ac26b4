/*
 * Drives the history-path header of a classification album list by turning the list's cursor state
 * into sort label and icon resources and offering a sort popup. The popup's choices go to a
 * persistent config kept per classification type. Construction observes the view model's state on
 * its own lifecycle owner right away, so every new state updates sortNameRes and sortIconRes. The
 * classification type read from the view model's internal state names the config file.
 * observeRefresh lets a caller react when the list leaves or returns to the root directory.
 */
package com.baidu.netdisk.fileclassfication.domain.history

import android.app.Activity
import android.view.Gravity
import android.view.View
import androidx.core.widget.PopupWindowCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.fileclassfication.R
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
import com.baidu.netdisk.sort.config.PersistentSortConfig
import com.baidu.netdisk.tv.filelist.sort.SortPopupController
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraItem
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel

class HistoryPathItem(viewModel: CursorListViewModel<ClassficationAlbum>) : CursorExtraItem<ClassficationAlbum>(viewModel) {
    override fun getType() = "history_path"

    val cursorViewModel: CursorListViewModel<ClassficationAlbum> = viewModel
    /**
     * Holds a string resource id for the first sort rule, set only when sortTypeToName yields a
     * positive id.
     */
    val sortNameRes = MutableLiveData<Int>()
    /**
     * Holds ic_sort_down when the sort order is 2 and ic_sort_up for every other order.
     */
    val sortIconRes = MutableLiveData<Int>()

    init {
        bindViewModel()
    }

    private fun bindViewModel() {
        cursorViewModel.stateLiveData.observe(cursorViewModel.lifecycleOwner) {
            onSortChanged(it)
        }
    }

    /**
     * A null state is ignored and leaves both LiveData values as they were.
     */
    private fun onSortChanged(cursorState: CursorListState<ClassficationAlbum>?) {
        cursorState ?: return
        sortTypeToName(cursorState.sortConfig.getSortRule(0)).apply {
            if (this > 0) {
                sortNameRes.value = this
            }
        }
        cursorState.sortConfig.getSortOrder().apply {
            sortIconRes.value = when (this) {
                2 ->
                    R.drawable.ic_sort_down
                else ->
                    R.drawable.ic_sort_up
            }
        }
    }

    /**
     * Maps rule 0 to name, 1 to modify time, 2 to file category and 3 to file size; any other
     * value falls back to the modify-time label.
     */
    fun sortTypeToName(type: Int): Int {
        return when(type) {
            0 ->
                R.string.toolbar_sort_by_name
            1 ->
                R.string.toolbar_sort_by_modify_time
            2 ->
                R.string.sort_by_file_category
            3 ->
                R.string.sort_by_file_size
            else ->
                R.string.toolbar_sort_by_modify_time
        }
    }

    fun showSortPopup(activity: Activity, view: View, offsetX: Int, offsetY: Int, closeFunction: () -> Boolean) {
        showSortPopupWindow(activity, view, offsetX, offsetY, closeFunction)
    }

    private fun showSortPopupWindow(activity: Activity, view: View, offsetX: Int, offsetY: Int, closeFunction: () -> Boolean) {
        // No popup is built once the activity is finishing.
        if (activity.isFinishing) {
            return
        }
        // The key carries the classification type, so type 3 reads and writes
        // classfication_sort_config_file_list_type_3 and each classification keeps its own sort.
        // The popup opens preselected with that config's first rule and order.
        val sortConfig = PersistentSortConfig("classfication_sort_config_file_list_type_${getClassificationType()}")
        val listener = SortListener(sortConfig, this@HistoryPathItem, closeFunction)
        val sortPopupWindow = SortPopupController(activity,
                sortConfig.getSortRule(0),
                sortConfig.getSortOrder(),
                listener,
                offsetX).bindSortTimeClick()
                .bindSortNameClick()
                .bindSortFileCategoryClick()
                .bindSortFileSizeClick()
                .getPopupWindow()

        PopupWindowCompat.showAsDropDown(sortPopupWindow,
                view,
                offsetY,
                -5,
                Gravity.START)
        sortPopupWindow.selectButtonRequestFocus()
    }

    fun observeRefresh(lifecycleOwner: LifecycleOwner, refresh: (Boolean) -> Unit) {
        cursorViewModel.stateLiveData.observe(lifecycleOwner) {
            dispatchRefresh(refresh, it ?: return@observe)
        }
    }

    /**
     * Passes true when the state is not the root directory, which is the inverse of
     * RefreshFooter's flag.
     */
    private fun dispatchRefresh(refresh: (Boolean) -> Unit, state: CursorListState<ClassficationAlbum>) {
        refresh(!state.isRootDir())
    }

    /**
     * Yields 0 when the view model has no internal state; otherwise the extra_classification_type
     * entry is read from it.
     */
    fun getClassificationType() : Int {
        var type = 0
        cursorViewModel.internalState?.let {
            type = it.getInt("extra_classification_type")
        }
        return type
    }
}
