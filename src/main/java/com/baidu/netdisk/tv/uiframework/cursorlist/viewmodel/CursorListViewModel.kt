/*
 * Keeps a cursor list screen's state in LiveData fields and turns each lifecycle callback and user
 * action into a numbered event. UseCaseRouter runs that event with this view model as the
 * argument, so the use cases read and change the public fields. Selection is the one flow handled
 * here: selectionStore holds a mode and a set of positions, and each change sets
 * focusPositionLiveData first and then dispatches a state-changed event. Entering or leaving edit
 * mode also recomputes isLayoutGrid. Clicks, focus and explicit selects all go through
 * isItemSelected, toggleSelection and deselectItem.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.MutableLiveData
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.config.AppConfig
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.kernel.architecture.viewmodel.BaseViewModel
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.UseCaseRouter
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.BottomBar
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraItem
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.CursorExtraView
import com.baidu.netdisk.tv.uiframework.cursorlist.extraview.ListHeaderSlot
import com.baidu.netdisk.tv.uiframework.cursorlist.CursorList
import com.baidu.netdisk.tv.uiframework.cursorlist.state.FocusRecorder
import com.baidu.netdisk.tv.uiframework.cursorlist.state.FragmentConfig
import com.baidu.netdisk.tv.uiframework.cursorlist.state.ListTracker
import com.baidu.netdisk.tv.uiframework.cursorlist.state.SelectionStore
import com.baidu.netdisk.tv.uiframework.cursorlist.state.SharedDirectoryHelper
import com.baidu.netdisk.tv.uiframework.cursorlist.view.FileListFragment
import com.baidu.netdisk.tv.uiframework.widget.EmptyView
import com.baidu.netdisk.ubc.UBCStatistics
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.successOrNull
import java.util.LinkedList
import java.util.Stack
import org.json.JSONObject

@Tag("FileListViewModel")
class CursorListViewModel<MODEL> constructor(
    val lifecycleOwner: FileListFragment<MODEL>,
    val activity: Activity,
    private val useCaseRouter: UseCaseRouter,
    private val fragmentConfig: FragmentConfig,
    private val onItemSelected: ((model: MODEL, isDirectory: Boolean) -> Unit)?,
) : BaseViewModel() {

    //Activity和Fragment

    val fileListFragment: FileListFragment<MODEL> = lifecycleOwner
    /**
     * Written only in onViewResumed; other classes can read it but not set it.
     */
    var viewStartTime: Long = 0
        private set
    /**
     * Subtracted from TimeUtils.getTime() in onFileOpen to give list_duration. If it is left at 0,
     * the reported duration equals TimeUtils.getTime() itself.
     */
    var listStartTime: Long = 0
    var internalPath: Pair<String, String?>? = null
    var internalPosition: List<Int>? = null
    var internalState: Bundle? = null
    //数据加载相关数据
    var currentCursor: CloudFileCursor<MODEL>? = null
    val currentCursorLiveData = MutableLiveData<Pair<String, CloudFileCursor<MODEL>?>>()
    val stateLiveData = MutableLiveData<CursorList.CursorListState<MODEL>?>()
    var currentPath: String = ""
    val loadingLiveData = MutableLiveData<Boolean>()
    //网络请求中
    val isDataLoading = MutableLiveData<Boolean>(false)
    //缓存加载中
    val isCacheLoading = MutableLiveData<Boolean>(false)
    val emptyLiveData = MutableLiveData<Boolean>()
    val refreshLiveData = MutableLiveData<Boolean>(false)

    //局部刷新：选择状态、焦点按钮、列表样式
    //选择状态：0 未开启，1 单选，2 多选（记录选中项），3 全选（记录未选中项）
    val selectionStore = SelectionStore<MODEL>()
    val focusPositionLiveData = MutableLiveData<Int?>()

    //展示的列表内容
    val cursorItemsLiveData = MutableLiveData<List<CursorExtraView<MODEL>>?>()

    //头部View
    private val headerSlot: ListHeaderSlot = ListHeaderSlot(fragmentConfig.fullWidthHeaderOrder, fragmentConfig.layoutAdaptiveHeaderOrder).apply {
        // The cast to this model's view type is unchecked. Each callback replaces the whole value
        // of cursorItemsLiveData.
        @Suppress("UNCHECKED_CAST")
        setListener { viewList -> cursorItemsLiveData.value = viewList as List<CursorExtraView<MODEL>> }
    }

    val sectionContentDataMap: MutableLiveData<Map<String, CursorExtraItem<MODEL>>> = MutableLiveData()
    val bottomDataLiveData: MutableLiveData<LinkedHashMap<String, BottomBar<MODEL>>> = MutableLiveData()
    val sectionListLiveData: MutableLiveData<LinkedList<CursorExtraView<MODEL>>?> = MutableLiveData()

    val currentStack = Stack<CursorList.CursorListState<MODEL>>()

    val dirtyLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The initial value is read from AppConfig under layout_type_file_tab_key, with 1 passed as
     * the fallback.
     */
    val activityLiveData: MutableLiveData<Int> = MutableLiveData(AppConfig.getInstance().getInt("layout_type_file_tab_key", 1))

    val headerLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Grid is used only when the config allows it and the selection state is exactly 0, so a null
     * state gives false. enterEditMode and exitEditMode recompute it with the same rule.
     */
    val isLayoutGrid = MutableLiveData<Boolean>(fragmentConfig.gridLayoutEnabled && selectionStore.selectionStateLiveData.value == 0)

    val navLiveData = MutableLiveData<Boolean>(false)

    //播放器拒绝打开的文件
    val forbiddenFiles: MutableList<MODEL> = ArrayList()

    //列表样式最近一次切换的时间
    var modeSwitchTime: Long = 0

    //滚动通知
    val scrollLiveData = MutableLiveData<Pair<Int, Int>>()

    //预加载通知
    private val _preloadLiveData = MutableLiveData<List<String>>()
    val tracker = ListTracker()

    val preloadController = PreloadController()

    /**
     * The lambda reads focusPositionLiveData each time it runs, so the recorder sees the latest
     * focus rather than the value at construction.
     */
    private val focusRecorder = FocusRecorder { focusPositionLiveData.value }

    fun focusRecorder(): FocusRecorder = focusRecorder

    /**
     * Created on first access through sharedDirectoryHelper(), using the activity.
     */
    private val sharedDirectoryHelper by lazy { SharedDirectoryHelper(activity) }

    fun sharedDirectoryHelper(): SharedDirectoryHelper = sharedDirectoryHelper

    var isFromRetry = true
    var isFirstCursorState = true
    var fileListAutoFocus: Boolean = true

    /**
     * Life Cycle
     */
    fun onViewCreated() {
        "viewCreate".d()
        // Each lifecycle method only dispatches its own event number; the work is done by
        // whichever use cases the router holds for that number.
        useCaseRouter.paramBuilderFor(10)
            .runAll(this)
    }

    fun onViewPaused() {
        useCaseRouter.paramBuilderFor(11)
            .runAll(this)
    }

    fun onViewResumed() {
        // Stamped before dispatch so that use cases handling this event can read the new time.
        viewStartTime = System.currentTimeMillis()
        useCaseRouter.paramBuilderFor(12)
            .runAll(this)
    }

    fun onViewStopped() {
        useCaseRouter.paramBuilderFor(13)
            .runAll(this)
    }


    fun onViewStarted() {
        useCaseRouter.paramBuilderFor(14)
            .runAll(this)
    }

    fun onViewDestroyed() {
        useCaseRouter.paramBuilderFor(15)
            .runAll(this)
        // Release comes after the destroy event, so the use cases still receive that event first.
        useCaseRouter.releaseAll()
    }

    fun onLoadFinished() {
        useCaseRouter.paramBuilderFor(17)
            .runAll(this)
    }


    fun onLoadStarted() {
        useCaseRouter.paramBuilderFor(18)
            .runAll(this)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the raw request code, result code and possibly null intent as params.
        useCaseRouter.paramBuilderFor(16)
            .withParam("activity_request_code", requestCode)
            .withParam("activity_result_code", resultCode)
            .withParam("activity_result_data", data)
            .runAll(this)
    }


    /**
     * 通用事件
     */
    fun onDirectoryClick(item: MODEL?, dirCategory: Int?) {
        // Both item and dirCategory may be null and are passed through unchanged.
        useCaseRouter.paramBuilderFor(0)
            .withParam("EXTRA_DIRECTORY", item)
            .withParam("dir_category", dirCategory)
            .runAll(this)
    }

    fun onCursorLoaded(cursor: CloudFileCursor<CloudFile>) {
        useCaseRouter.paramBuilderFor(31)
            .withParam("EXTRA_CURSOR", cursor)
            .runAll(this)
    }

    fun onItemClick(viewResId: Int, cursorPosition: Int, item: MODEL, scrollPosition: Pair<Int, Int>, shouldEnterDir: Boolean) {
        // In selection mode a click only flips the item's selection, and onItemSelected is not
        // called. Outside it, a click opens the directory or file and then reports it with the
        // matching isDirectory flag.
        if (isSelectionModeOn()) {
            if (isItemSelected(cursorPosition)) deselectItem(cursorPosition)
            else toggleSelection(cursorPosition)
        } else {
            if (shouldEnterDir) {
                openDirectory(item, scrollPosition, cursorPosition)
                onItemSelected?.invoke(item, true)
            } else {
                onFileOpen(viewResId, cursorPosition, item)
                onItemSelected?.invoke(item, false)
            }
        }
    }

    fun onItemFocus(viewResId: Int, cursorPosition: Int, item: MODEL?) {//已经获取过焦点（取消选择走的通用流程，这时候会发送项被focus及取消选择两次事件，但是对功能不影响）
        // When selection is off, this enters edit mode and selects the item. When
        // allowSwitchSelectState is false the mode stays 0, so the toggle does nothing. The focus
        // event is dispatched in every case.
        if (!isSelectionModeOn()) {
            enterEditMode()
            if (isItemSelected(cursorPosition)) {
                deselectItem(cursorPosition)
            } else {
                toggleSelection(cursorPosition)
            }
        }
        useCaseRouter.paramBuilderFor(2)
            .withParam("cursor_position", cursorPosition)
            .withParam("view_res_id", viewResId)
            .withParam("cloud_file", item)
            .runAll(this)
    }

    fun onItemSelect(cursorPosition: Int) {
        if (!isSelectionModeOn()) {
            enterEditMode()
        }
        // Unlike onItemFocus, this also toggles when selection was already on, so repeated calls
        // flip the item back and forth.
        if (isItemSelected(cursorPosition)) {
            deselectItem(cursorPosition)
        } else {
            toggleSelection(cursorPosition)
        }
    }

    fun back(): Boolean {
        // If selection is on, back leaves it and returns true without dispatching. Otherwise back
        // counts as handled if any use case returned true.
        return if (isSelectionModeOn()) {
            exitEditMode()
            true
        } else {
            useCaseRouter.paramBuilderFor(7)
                .runAll(this)
                .contains(true)
        }
    }

    fun refresh(force: Boolean = false) {
        // force defaults to false and is passed on as force_refresh.
        useCaseRouter.paramBuilderFor(25)
            .withParam("force_refresh", force)
            .runAll(this)
    }

    fun onLoadMore() {
        useCaseRouter.paramBuilderFor(8)
            .runAll(this)
    }

    fun onEnterSearch() {
        useCaseRouter.paramBuilderFor(24)
            .runAll(this)
    }

    /**
     * The loader takes its order when it is created: the list's current filter is applied again
     * (event 28), which recreates the loader, now with the changed sort config.
     */
    fun onSortChanged() {
        useCaseRouter.paramBuilderFor(28)
            .withParam("file_filter", stateLiveData.value?.filter())
            .runAll(this)
    }

    fun onFilterChanged() {
        useCaseRouter.paramBuilderFor(19)
            .runAll(this)
    }

    fun upload() {
        useCaseRouter.paramBuilderFor(20)
            .runAll(this)
    }

    private fun onFileOpen(viewResId: Int, cursorPosition: Int, item: MODEL) {
        // The JSON is built inside try; an exception is logged and wrapped as a failure instead of
        // being thrown.
        val extra = try {
            val json = JSONObject()
            json.put("list_duration", TimeUtils.getTime() - listStartTime)
            success(json)
        } catch (e: Throwable) {
            e.e()
            failure(e)
        }
        // The statistics event is sent only when successOrNull yields the JSON. The open event
        // below is dispatched either way.
        extra.successOrNull()?.let {
            UBCStatistics.onEvent("4254", "home", "", "folder_page", "", "", it)
        }
        useCaseRouter.paramBuilderFor(1)
            .withParam("cursor_position", cursorPosition)
            .withParam("view_res_id", viewResId)
            .withParam("cloud_file", item)
            .withParam("list_focus", cursorPosition)
            .runAll(this)
    }

    private fun openDirectory(item: MODEL, scrollPosition: Pair<Int, Int>, cursorPosition: Int) {
        // Passes the current state's category (null when there is no state), the scroll pair and
        // the clicked position as focus.
        useCaseRouter.paramBuilderFor(3)
            .withParam("cloud_file", item)
            .withParam("dir_category", stateLiveData.value?.getCategory())
            .withParam("list_position", scrollPosition)
            .withParam("list_focus", cursorPosition)
            .runAll(this)
    }


    /**
     * 重载事件
     */
    fun preloadItems(preloadItemsCurrent: List<Int>?, preloadItemsNext: List<Int>?) {
        // Either list may be null and is passed through as is.
        useCaseRouter.paramBuilderFor(23)
            .withParam("preload_items_current", preloadItemsCurrent)
            .withParam("preload_items_next", preloadItemsNext)
            .runAll(this)
    }

    /**
     * 外部事件
     */

    fun onRetry() {
        useCaseRouter.paramBuilderFor(26)
            .runAll(this)
    }

    fun isSelectionModeOn(): Boolean {
        // A null state counts as off; any of 1, 2 or 3 counts as on.
        return selectionStore.selectionStateLiveData.value?.let { it != 0 } ?: false
    }

    fun enterSelectionMode() {
        // Acts only in modes 2 and 3. It switches to 3 with an empty set, and because mode 3
        // stores excluded positions, that selects every item; focus is cleared to -1. Null, 0 and
        // 1 leave everything unchanged.
        if (selectionStore.selectionStateLiveData.value != null) {
            if (selectionStore.selectionStateLiveData.value == 0) return
            if (selectionStore.selectionStateLiveData.value == 1) return
            if (selectionStore.selectionStateLiveData.value == 2 || selectionStore.selectionStateLiveData.value == 3) {
                focusPositionLiveData.value = -1
                selectionStore.selectionStateLiveData.value = 3
                selectionStore.selectedIndexes.value = HashSet()
                notifyStateChanged()
            }
        }
    }

    fun enterEditMode() {
        if (!fragmentConfig.allowSwitchSelectState) {
            return
        }
        // The keyboard is hidden before the mode check, so it is hidden even when selection was
        // already on.
        val inputManager: InputMethodManager? = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputManager?.hideSoftInputFromWindow(activity.window?.decorView?.windowToken, 0)
        if (selectionStore.selectionStateLiveData.value != null && selectionStore.selectionStateLiveData.value != 0) return
        // also binds only to the literal 2, so tracker.reset() runs for multi-select and not for
        // single-select. selectedIndexes is not cleared here; exitEditMode leaves it empty.
        selectionStore.selectionStateLiveData.value = if (fragmentConfig.isSingleSelect) 1 else 2.also { tracker.reset() }
        // The state is now 1 or 2, so this always sets false while editing.
        isLayoutGrid.value = fragmentConfig.gridLayoutEnabled && (selectionStore.selectionStateLiveData.value == 0)
        useCaseRouter.paramBuilderFor(5)
            .runAll(this)
    }

    fun exitEditMode() {
        if (!fragmentConfig.allowSwitchSelectState) {
            return
        }
        // Only leaves a non-zero mode. From null or 0 nothing changes and no event is sent.
        if (selectionStore.selectionStateLiveData.value != null && selectionStore.selectionStateLiveData.value != 0) {
            selectionStore.selectionStateLiveData.value = 0
            // Emptied so the next edit session starts with no positions.
            selectionStore.selectedIndexes.value = HashSet()
            isLayoutGrid.value = fragmentConfig.gridLayoutEnabled && (selectionStore.selectionStateLiveData.value == 0)
            useCaseRouter.paramBuilderFor(6)
                .runAll(this)
        }
    }

    private fun isItemSelected(position: Int): Boolean {
        // A null index set reads as not selected in every mode. Example in mode 3 with set {2}:
        // position 2 is unselected and position 5 is selected.
        return when (selectionStore.selectionStateLiveData.value) {
            0 -> false
            1,
            2 -> {
                selectionStore.selectedIndexes.value?.contains(position) ?: false
            }
            3 -> {
                selectionStore.selectedIndexes.value?.let { !it.contains(position) } ?: false
            }
            else -> false
        }
    }


    /**
     * Marks a position selected in the current mode's terms: mode 2 adds it, mode 3 removes it
     * from the excluded set, and mode 1 replaces the set so only one position stays. A null state
     * matches no branch and does nothing. A null set stays null after plus or minus.
     */
    private fun toggleSelection(position: Int) {
        when (selectionStore.selectionStateLiveData.value) {
            0 -> return
            3 -> {
                focusPositionLiveData.value = position
                selectionStore.selectedIndexes.value = selectionStore.selectedIndexes.value?.minus(position)
                notifyStateChanged()
            }
            2 -> {
                focusPositionLiveData.value = position
                selectionStore.selectedIndexes.value = selectionStore.selectedIndexes.value?.plus(position)
                notifyStateChanged()
            }
            1 -> {
                focusPositionLiveData.value = position
                selectionStore.selectedIndexes.value = hashSetOf(position)
                notifyStateChanged()
            }
        }
    }

    private fun deselectItem(position: Int) {
        // Set for mode 0 and null, so the method returns without touching focus, the set or edit
        // mode.
        var shouldNotDeselect = false
        when (selectionStore.selectionStateLiveData.value) {
            0 -> shouldNotDeselect = true
            1,
            2 -> {
                focusPositionLiveData.value = position
                selectionStore.selectedIndexes.value = selectionStore.selectedIndexes.value?.minus(position)
                notifyStateChanged()
            }
            3 -> {
                focusPositionLiveData.value = position
                selectionStore.selectedIndexes.value = selectionStore.selectedIndexes.value?.plus(position)
                notifyStateChanged()
            }
            else -> shouldNotDeselect = true
        }
        if (shouldNotDeselect) {
            return
        }
        // Emptying the set ends selection. Example: in mode 2 with {7}, deselecting 7 leaves {}
        // and exitEditMode runs. In mode 3 the set has just grown, so it exits only if the set was
        // null.
        if (selectionStore.selectedIndexes.value == null || selectionStore.selectedIndexes.value?.isEmpty() == true) {
            exitEditMode()
        }
    }

    /**
     * Callers update focus and indexes before calling this, so the dispatched use cases see the
     * new values.
     */
    private fun notifyStateChanged() {
        useCaseRouter.paramBuilderFor(4)
            .runAll(this)
    }

    fun isSelectionEnabled(): Boolean = fragmentConfig.allowSwitchSelectState

    /**
     * The list the fragment keeps its arguments from.
     */
    fun initArguments(arguments: Bundle?) {
        // Replaces any earlier bundle; a null argument clears internalState.
        internalState = arguments
    }

    fun onEmptyViewShown(emptyView: EmptyView) {
        // Hands the shown EmptyView to the use cases under empty_view.
        useCaseRouter.paramBuilderFor(9)
            .withParam("empty_view", emptyView)
            .runAll(this)
    }


}
