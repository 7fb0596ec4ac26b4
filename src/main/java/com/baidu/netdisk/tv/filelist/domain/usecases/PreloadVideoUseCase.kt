/*
 * Queues video preloading for the rows listed under preload_items_current, but only when the
 * high-speed channel is enabled. Indices are resolved against the current cursor into category-1
 * file entries. Each path goes through PreloadHelper's shared record, so a path is queued at most
 * once, and the new items are handed to a PreloadHelper instance as tasks.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import android.text.TextUtils
import android.util.Log
import com.baidu.netdisk.account.HighSpeedPrivilege
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.preload.video.PreloadHelper
import com.baidu.netdisk.statistics.TechnicalInfoReporter
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase2
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("PreloadVideoUseCase")
class PreloadVideoUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {

        try {

            // A disabled channel, or an exception while checking it, counts as success; for an
            // exception, its message and stack trace are reported.
            if (!HighSpeedPrivilege.isHighSpeedChannelEnabled()) {
                return true
            }

        } catch (t: Throwable) {

            TechnicalInfoReporter.reportTechnicalInfo(t.message?.trim() + " " + Log.getStackTraceString(t).trim())
            return true
        }

        val preloadItems = params["preload_items_current"] as? List<Number> ?: return false

        // TextUtils.isEmpty is true for null, so null results are dropped here along with empty
        // paths.
        val items = preloadItems.map { getVideoItem(viewModel, it.toInt()) }.filter { !TextUtils.isEmpty(it?.path) }

        val preloads = ArrayList<PreloadItem>()

        for (item in items) {

            if (item == null) continue

            // Each path is recorded before it is added, so duplicates within one call are also
            // skipped. For example, indices 2 and 2 queue only one task.
            if (PreloadHelper.containsPreloaded(item.path)) {
                d("Path preloaded (file list), ignore: ${item.path}")
                continue
            }

            PreloadHelper.addPreloaded(item.path)
            preloads.add(item)
        }

        val helper = PreloadHelper()

        // addTasks is called even when every item was already preloaded and preloads is empty.
        helper.addTasks(viewModel.activity, preloads)

        d("Preload video by file list: ${preloads.map { item -> item.path }}")

        return true
    }

    private fun getVideoItem(viewModel: CursorListViewModel<CloudFile>, index: Int): PreloadItem? {

        val cursor = viewModel.currentCursorLiveData.value?.second ?: return null

        if (!cursor.moveToPosition(index)) {
            return null
        }

        val item = if (null == viewModel.currentCursorLiveData.value?.second) {
            null
        } else {
            cursor.currentItem
        } ?: return null

        // Only non-directory entries of category 1 qualify.
        return if (item.isDir != 0 || item.category != 1) null else PreloadItem(item.path, item.md5)
    }

}
