/*
 * Acts as the list header that shows the current sort and opens the sort and view-mode popups. It
 * observes the view model's listing state and turns the sort rule and order into string and
 * drawable resource ids in two LiveData. The sort popup reads and writes the persistent
 * "sort_config_file_list" config, then calls onSortChanged so the list reloads. The mode popup
 * writes the new mode to activityLiveData and to AppConfig.
 */
package com.baidu.netdisk.tv.filelist.domain.headerfooter

import android.app.Activity
import android.view.Gravity
import android.view.View
import androidx.core.widget.PopupWindowCompat
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.sort.config.PersistentSortConfig
import com.baidu.netdisk.tv.filelist.R
import com.baidu.netdisk.tv.filelist.mode.ModePopupWindow
import com.baidu.netdisk.tv.filelist.sort.ISortableView
import com.baidu.netdisk.tv.filelist.sort.SortPopupController
import com.baidu.netdisk.tv.filelist.sort.report
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList.CursorListState
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraItem
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.ubc.TvUbcSettingKey
import com.baidu.netdisk.ubc.TvUbcSettingValue
import com.baidu.netdisk.ubc.TvUbcReporter

class HistoryPathHeader(val viewModel: CursorListViewModel<CloudFile>) : CursorExtraItem<CloudFile>(viewModel) {

    val sortNameLive = MutableLiveData<Int>()
    val sortIconLive = MutableLiveData<Int>()

    /**
     * This runs after the two LiveData fields above are set, so the first state callback can post
     * to them.
     */
    init {
        bindViewModel()
    }

    val cursorViewModel: CursorListViewModel<CloudFile>
        get() = viewModel

    private fun bindViewModel() {
        // The header follows directory changes for the view model's lifecycle.
        viewModel.stateLiveData.observe(viewModel.lifecycleOwner
        ) {
            onDirectoryChanged(it)
        }
    }

    private fun onDirectoryChanged(listing: CursorListState<CloudFile>?) {
        // A null state keeps the previous sort label and icon.
        listing ?: return
        val sortType = listing.sortConfig.getSortRule()
        val sortNameRes = sortNameResFor(sortType)
        if (sortNameRes > 0) {
            sortNameLive.value = sortNameRes
        }
        val sortOrder = listing.sortConfig.getSortOrder()
        // Order 2 shows the down arrow; any other order shows the up arrow.
        sortIconLive.value = if (sortOrder == 2) R.drawable.ic_sort_down else R.drawable.ic_sort_up
    }

    /**
     * Rules 0 to 3 map to name, modify time, category and size. Any other rule, such as 7, falls
     * back to the modify-time label.
     */
    fun sortNameResFor(sortType: Int): Int {
        return when (sortType) {
            0 -> R.string.toolbar_sort_by_name
            1 -> R.string.toolbar_sort_by_modify_time
            2 -> R.string.sort_by_file_category
            3 -> R.string.sort_by_file_size
            else -> R.string.toolbar_sort_by_modify_time
        }
    }

    override fun getType(): String = "history_path"

    fun showSortPopup(activity: Activity, view: View, fileType: Int, offsetX: Int, closeFunction: () -> Boolean) {
        showSortWindow(activity, view, fileType, offsetX, closeFunction)

    }
    fun showModePopup(view: View, mode: Int, offsetX: Int, closePopWindow: () -> Unit) {
        // A missing mode is treated as 1. A setting report is sent only when the chosen mode
        // differs; mode 1 reports GRID and any other mode reports LIST.
        val currentMode = viewModel.activityLiveData.value ?: 1
        view.context.run {
            val callback = {newMode:Int->
                val startSetting = newMode != currentMode
                cursorViewModel.activityLiveData.value = newMode
                AppConfig.getInstance().putInt("layout_type_file_tab_key", newMode)
                if (startSetting) {
                    TvUbcReporter.reportSetting(TvUbcSettingKey.VIEW_MODE,
                        if (newMode == 1) TvUbcSettingValue.GRID else TvUbcSettingValue.LIST
                    )
                }
            }
            // run returns the popup itself, so the apply block below configures and shows it. The
            // dismiss listener calls closePopWindow on every dismissal.
            ModePopupWindow(this, mode, currentMode, callback)
        }.apply {
            setOnDismissListener {
                closePopWindow.invoke()
            }
            // Anchored below the view at the given x offset, lifted by 5 px and aligned to the
            // start edge.
            PopupWindowCompat.showAsDropDown(
                this,
                view,
                offsetX,
                -5,
                Gravity.START
            )
        }
    }
    private fun showSortWindow(
        activity: Activity,
        sortView: View,
        fileType: Int,
        shortWindow: Int,
        closeFunction: () -> Boolean
    ) {
        // No popup is shown for a finishing activity.
        if (activity.isFinishing) {
            return
        }
        // A new config is read each time, so the popup opens on the stored rule and order.
        PersistentSortConfig("sort_config_file_list").run {
            SortPopupController(
                activity,
                getSortRule(),
                getSortOrder(),
                object : ISortableView {
                    override fun applySort(sortType: Int, sortOrder: Int) {
                        // The new rule and order are written to this same config before
                        // onSortChanged, so the reload sees them. The popup is then closed and the
                        // choice is reported.
                        this@run.setSortType(sortType)
                        this@run.setSortOrder(sortOrder)
                        cursorViewModel.onSortChanged()
                        closeFunction.invoke()
                        report(sortType, sortOrder)
                    }
                },
                fileType
            )
        }.bindSortTimeClick()
            .bindSortNameClick()
            .bindSortFileCategoryClick()
            .bindSortFileSizeClick().getPopupWindow().apply {
                // All four sort buttons are bound before the popup is shown, and the selected
                // button takes focus only after it is on screen.
                sortView.let {
                    PopupWindowCompat.showAsDropDown(this, it, shortWindow, -5, Gravity.START)
                }
            }.selectButtonRequestFocus()
    }
}
