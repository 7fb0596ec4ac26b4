/*
 * Drives an image browser over a cursor that LoaderManager loads. bind stores the data source and
 * starts loader 0, passing the source's query in a Bundle. The first delivered cursor is searched
 * for the source's current image path; every later delivery only clamps and re-reads the current
 * index. next, previous and selectImage move that shared cursor and publish currentIndex and
 * currentFile, which views observe along with the flag LiveData. release destroys the loader.
 */
package com.baidu.netdisk.tv.image.viewmodel

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.baidu.netdisk.AppContextHolder
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.db.cursor.CloudFileCursor
import com.baidu.netdisk.db.cursor.CursorListLoader
import com.baidu.netdisk.statistics.PeriodicReportTask
import com.baidu.netdisk.tv.image.model.ImageDataSource
import com.baidu.netdisk.ubc.UbcLogger
import com.baidu.netdisk.utils.TimeUtils
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.e
import com.torsavio.kotlin.extension.failure
import com.torsavio.kotlin.extension.successOrNull
import com.torsavio.kotlin.extension.success
import com.torsavio.kotlin.extension.v
import com.torsavio.kotlin.extension.w
import org.json.JSONObject

/**
 * 图片浏览ViewModel
 *
 */
@Tag("ImageBrowserViewModel")
class ImageBrowserViewModel : ViewModel() {

    // 当前图片下标，范围 [0, 总数)
    val currentIndex: MutableLiveData<Int> = MutableLiveData(0)

    // 总数
    val totalCount: MutableLiveData<Int> = MutableLiveData(0)

    // 当前cursor
    val cursorLiveData: MutableLiveData<CloudFileCursor<CloudFile>> = MutableLiveData()

    // 当前CloudFile
    val currentFile: MutableLiveData<CloudFile?> = MutableLiveData(null)

    // 是否需要重新加载
    val reloadNeeded: MutableLiveData<Boolean> = MutableLiveData(false)

    // 加载中
    val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    // ready, 可以操作
    val ready: MutableLiveData<Boolean> = MutableLiveData(false)

    // 删除中
    val deleting: MutableLiveData<Boolean> = MutableLiveData(false)

    // 是否处于选择模式
    val selectionMode: MutableLiveData<Boolean> = MutableLiveData(false)

    // 所有被选中项的下标
    val selectedIndexes: MutableLiveData<List<Int>> = MutableLiveData()

    // UbcReport: 来自选择
    val viewType: MutableLiveData<Int> = MutableLiveData(0)

    // 是否全屏浏览（收起底部缩略图列表）
    val isShowOverview: MutableLiveData<Boolean> = MutableLiveData(false)

    // 选中缩略图在窗口中的位置 [top, left, width, height]
    val selectedItemInfo: MutableLiveData<List<Int>?> = MutableLiveData(null)

    // 入口 tab
    private val fromTab: MutableLiveData<Int> = MutableLiveData(0)

    // 缩略图阶段已结束
    private val thumbnailDone: MutableLiveData<Boolean> = MutableLiveData(false)

    // 大图加载中
    private val loadingImage: MutableLiveData<Boolean> = MutableLiveData(false)

    // 切换图片中
    private val switching: MutableLiveData<Boolean> = MutableLiveData(false)

    // 大图加载失败
    private val imageError: MutableLiveData<Boolean> = MutableLiveData(false)

    // 左右键长按滚动中
    private val scrolling: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Each of these accessors returns the private MutableLiveData instance itself, so callers can
     * both observe it and set it.
     */
    fun getFromTab(): MutableLiveData<Int> = fromTab

    fun isThumbnailDone(): MutableLiveData<Boolean> = thumbnailDone

    fun isLoadingImage(): MutableLiveData<Boolean> = loadingImage

    fun isSwitching(): MutableLiveData<Boolean> = switching

    fun isImageError(): MutableLiveData<Boolean> = imageError

    fun isScrolling(): MutableLiveData<Boolean> = scrolling

    /**
     * Set by bind and read by scheduleInitialPositionSearch for the initial image path.
     */
    private var dataSource: ImageDataSource? = null

    /**
     * False until the first cursor is handled; after that onLoadFinished only restores the
     * position on new cursors.
     */
    private var positionRestored: Boolean = false

    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Call this before navigating: until a cursor is delivered, cursorLiveData is null and every
     * move resets to index 0 and returns false.
     */
    fun bind(lifecycleOwner: LifecycleOwner, dataSource: ImageDataSource) {
        this.dataSource = dataSource
        this.lifecycleOwner = lifecycleOwner
        startLoader(lifecycleOwner, dataSource)
    }

    /**
     * A null index counts as 0, so an unset index reports first.
     */
    fun isFirst(): Boolean = (currentIndex.value ?: 0).let {
        val first = it == 0
        v("Is first: $first")
        first
    }

    /**
     * The last index is totalCount - 1, e.g. 4 for 5 images; with a count of 0 it compares against
     * -1, so index 0 is not last and next falls through to setupCurrentImage, which fails on the
     * empty cursor.
     */
    fun isLast(): Boolean = (totalCount.value?.let { count -> count - 1 } ?: 0).let {
        val last = (currentIndex.value ?: 0) == it
        v("Is last: $last")
        last
    }

    /**
     * 选择下一张照片
     *
     * @return 下标是否变化
     */
    fun next(): Boolean {
        // The report only fires when a positive time is stored and that value minus
        // TimeUtils.getTime() is below 30 * 1000.
        val viewImageTime: Long = ConfigStore.getInstance().getLong("view_image_time")
        if (viewImageTime > 0 && ConfigStore.getInstance().getLong("view_image_time") - TimeUtils.getTime() < 30 * 1000) {
            // Building the JSON is wrapped so that a failure is logged and the report is skipped,
            // because successOrNull then yields null.
            val either = try {
                success(JSONObject().apply {
                    // The key name and the switch key below both follow viewType, so one report
                    // always uses a matching pair.
                    put(getVideoNameKey(viewType.value ?: 0), currentFile.value?.filename)
                })
            } catch (exception: Throwable) {
                e(exception)
                failure(exception)
            }
            either.successOrNull()?.let {
                val json : JSONObject = it
                UbcLogger.reportEvent("3777", "home", "",
                    "folder", getFolderSwitchKey(viewType.value ?: 0), "", json)
            }

            // Storing -1 fails the > 0 check on later calls, so each stored time produces at most
            // one report.
            ConfigStore.getInstance().putLong("view_image_time", -1)
        }

        // At the last image nothing changes and false is returned, so callers can tell a move from
        // a stop.
        if (isLast()) {
            return false
        }
        val index = (currentIndex.value ?: 0) + 1
        d("Next image, index: $index")
        return setupCurrentImage(cursorLiveData.value, index)
    }

    fun previous(): Boolean {
        // Mirrors next: at index 0 nothing changes and false is returned.
        if (isFirst()) {
            return false
        }
        val index = (currentIndex.value ?: 0) - 1
        d("Previous image, index: $index")
        return setupCurrentImage(cursorLiveData.value, index)
    }

    fun selectImage(index: Int) : Boolean {
        // Out-of-range indexes leave the state untouched and return false, whereas a failure
        // inside setupCurrentImage resets to index 0 with no file.
        if (index >= 0 && index < (totalCount.value ?: 0)) {
            d("Select image, index: $index")
            return setupCurrentImage(cursorLiveData.value, index)
        }

        return false
    }

    private fun startLoader(lifecycleOwner: LifecycleOwner, dataSource: ImageDataSource) {
        // LoaderManager.getInstance needs an owner that is also a ViewModelStoreOwner; any other
        // owner silently loads nothing and loading stays false.
        if (lifecycleOwner !is ViewModelStoreOwner) {
            return
        }
        // Stays true until the initial position is found or restored.
        loading.value = true
        LoaderManager.getInstance(lifecycleOwner).run {
            val args = Bundle().apply {
                putString("uri", dataSource.getUri().toString())
                putStringArray("projection", dataSource.getProjection()?.toTypedArray())
                putString("selection", dataSource.getSelection())
                putStringArray("selectionArgs", dataSource.getSelectionArgs()?.toTypedArray())
                putString("sort", dataSource.getSortRule())
            }
            // Id 0 is shared with release; initLoader reuses an existing loader with that id and
            // redelivers its last cursor instead of querying again.
            initLoader(0, args, loaderCallbacks)
        }
    }

    fun release(lifecycleOwner: LifecycleOwner) {
        if (lifecycleOwner !is ViewModelStoreOwner) {
            return
        }
        // Destroying the loader can call onLoaderReset, which zeroes totalCount and currentIndex.
        LoaderManager.getInstance(lifecycleOwner).destroyLoader(0)
    }

    /**
     * 还原位置
     *
     * @param cursor
     */
    private fun restorePosition(cursor: CloudFileCursor<CloudFile>) {
        // The index is clamped to the last row, e.g. 7 on a 5-row cursor becomes 4; on an empty
        // cursor it becomes -1, moveToPosition fails, and the state resets to index 0 with no
        // file.
        var cursorPosition = (currentIndex.value ?: 0)
        if (cursorPosition >= cursor.count) {
            cursorPosition = cursor.count - 1
        }
        val result = cursor.moveToPosition(cursorPosition)
        if (result) {
            // cursor可用
            val item = cursor.currentItem()
            // The file is only reassigned when the path differs, so a reload of the same image
            // does not emit currentFile again.
            if (currentFile.value?.path != item.path) {
                currentFile.value = item
            }
            currentIndex.value = cursorPosition
        } else {
            currentFile.value = null
            currentIndex.value = 0
        }
    }

    /**
     * 查找初始图片在cursor中的位置
     *
     * @param cursor cursor
     */
    @Synchronized
    private fun scheduleInitialPositionSearch(cursor: CloudFileCursor<CloudFile>) {
        // Set before the search starts, so cursors delivered while it runs go to restorePosition.
        positionRestored = true
        val path = dataSource?.getCurrentImagePath()
        // With no initial path, the current index is restored on this cursor and loading is cleared.
        if (TextUtils.isEmpty(path)) {
            restorePosition(cursor)
            loading.value = false
            return
        }
        // findInitialPosition publishes with postValue, so it can run on the task's thread;
        // loading stays true until it posts.
        object : PeriodicReportTask("find_initial_image_position") {
            override fun performExecute() {
                // path is non-empty here because the isEmpty check above returned early otherwise.
                findInitialPosition(cursor, path!!)
            }
        }.start()
    }

    /**
     * 查找初始Position
     *
     * @param cursor
     * @param path
     */
    private fun findInitialPosition(cursor: CloudFileCursor<CloudFile>, path: String) {
        d("Find initial position")
        try {
            // For a closed or empty cursor nothing is posted, so loading stays true.
            if (!cursor.isClosed && cursor.moveToFirst()) {
                // The first row is kept as the fallback when no path matches.
                var item = cursor.currentItem()

                do {
                    Pair(cursor.currentItem(), cursor.position).let {
                        // This is a linear scan by path, and the first matching row wins when
                        // paths repeat.
                        if (it.first.path == path) {
                            it.second.also { position ->
                                currentIndex.postValue(position)
                                currentFile.postValue(it.first)
                                d("Initial position: $position")
                                loading.postValue(false)
                            }
                            return
                        }
                    }
                } while (!cursor.isClosed && cursor.moveToNext())
                // 如果没有找到，定位到首位
                currentIndex.postValue(0)
                // The fallback pairs index 0 with the first row captured before the scan.
                currentFile.postValue(item)
                loading.postValue(false)
                w("Initial position not found, set to 0")
            }
        } catch (e: Throwable) {
            // Errors are only logged; the index, file and loading flags keep whatever was last
            // posted.
            e(e.message)
        }
    }

    private val loaderCallbacks = object : LoaderManager.LoaderCallbacks<CloudFileCursor<CloudFile>> {
        override fun onLoaderReset(loader: Loader<CloudFileCursor<CloudFile>>) {
            // With the cursor gone, the count and index drop to 0, but currentFile and
            // cursorLiveData keep their old values.
            totalCount.value = 0
            currentIndex.value = 0
            d("Loader reset")
        }

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<CloudFileCursor<CloudFile>> {
            // The query parts come back out of the Bundle that startLoader built, under the same
            // keys.
            CursorListLoader(
                    AppContextHolder.applicationContext,
                    Uri.parse(args?.getString("uri")),
                    args?.getStringArray("projection"),
                    args?.getString("selection"),
                    args?.getStringArray("selectionArgs"),
                    args?.getString("sort"),
                    CloudFile.FACTORY).let {
                // Throttles reloads triggered by content changes to at most one every 400 ms.
                it.setUpdateThrottle(400L)
                d("Create loader")
                return it
            }
        }

        override fun onLoadFinished(loader: Loader<CloudFileCursor<CloudFile>>, data: CloudFileCursor<CloudFile>?) {
            // The cursor is published before the count and position are updated, including a null
            // cursor.
            cursorLiveData.value = data
            if (data != null) {
                totalCount.value = data.count
                // 查找首次定位
                if (positionRestored) {
                    // 已恢复，需要重新定位图片
                    ImageBrowserViewModel@ this@ImageBrowserViewModel.restorePosition(data)
                } else {
                    // 第一次恢复
                    ImageBrowserViewModel@ this@ImageBrowserViewModel.scheduleInitialPositionSearch(data)
                }
            } else {
                totalCount.value = 0
            }
            d("Loader finished: ${totalCount.value}, cursor: ${data?.hashCode()}")
        }
    }


    /**
     * Both failure paths, a failed move or a null or closed cursor, reset to index 0 with no file
     * and return false; e.g. index 3 on a 3-row cursor fails because rows run 0 to 2.
     */
    private fun setupCurrentImage(cursor: CloudFileCursor<CloudFile>?, index: Int): Boolean {
        cursor?.let {
            if (!cursor.isClosed) {
                return when (cursor.moveToPosition(index)) {
                    true -> {
                        cursor.currentItem().also {
                            currentIndex.value = index
                            currentFile.value = it
                            d("Setup up current image, index: $index, path: ${it.path}")
                        }
                        true
                    }
                    false -> {
                        w("Setup up current image error, cursor not usable")
                        currentIndex.value = 0
                        currentFile.value = null
                        false
                    }
                }
            }
        }
        // Reached when the cursor is null or closed.
        w("Setup up current image error, cursor not usable")
        currentIndex.value = 0
        currentFile.value = null
        return false
    }

    /**
     * UbcReport：switch
     *
     * @param viewType 来自选择
     * @return UbcReport需要上报的switch参数
     */
    private fun getFolderSwitchKey(viewType: Int): String {
        // viewType 0 selects the folder key and any other value the history key; getVideoNameKey
        // follows the same rule.
        var switch = "folder_30_swi"
        if (viewType != 0) {
            switch = "his_30_switch"
        }
        return switch
    }

    /**
     * UbcReport：video_name
     *
     * @param viewType 来自选择
     * @return UbcReport需要上报的video_name参数
     */
    private fun getVideoNameKey(viewType: Int): String {
        // Uses the same viewType split as getFolderSwitchKey, so the JSON key in next matches the
        // reported switch key.
        var switch = "fol_30_vid_name"
        if (viewType != 0) {
            switch = "his_30_vid_name"
        }
        return switch
    }

}
