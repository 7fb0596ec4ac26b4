/*
 * Starts background video preloading for the rows the file list currently shows. Nothing is
 * preloaded unless the high-speed privilege check passes; if the check throws, the error is
 * reported and treated the same as no privilege. Shown positions from params are mapped through
 * the current cursor to PreloadItems. Only non-directory files of category 1 with a non-empty path
 * are kept, and paths PreloadHelper already recorded are skipped. The remaining items go to
 * PreloadHelper as one task batch.
 */
package com.baidu.netdisk.tv.search.domain.usecase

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

/**
 * 预下载视频
 */
@Tag("PreloadVideoUseCase")
class PreloadVideoUseCase : CursorListUseCase2<CursorListViewModel<CloudFile>>() {

    override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
        try {
            if (!HighSpeedPrivilege.isHighSpeedChannelEnabled()) {
                // 未开通极速通道权限，不开启预下载视频
                return true
            }
        } catch (e: Throwable) {
            // Combines the trimmed message and stack trace into one report string; the method
            // still returns true.
            val error = "${e.message?.trim()} ${Log.getStackTraceString(e).trim()}"
            TechnicalInfoReporter.reportTechnicalInfo(error)
            return true
        }

        // 获取当前显示 item
        val currentItems = params["preload_items_current"] as? List<Int> ?: return false
        currentItems.map {
            toPreloadItem(viewModel, it)
        }.filter {
            // A null item yields a null path, which TextUtils.isEmpty counts as empty, so nulls
            // are already dropped here.
            !TextUtils.isEmpty(it?.path)
        }.filter {
            // This filter records each path as preloaded before the task is added, so a path is
            // skipped on every later call and also when it repeats within the same batch. For
            // example, positions [3, 3] on the same file yield one item.
            if (it == null) {
                false
            } else if (!PreloadHelper.containsPreloaded(it.path)) {
                PreloadHelper.addPreloaded(it.path)
                true
            } else {
                d("Path preloaded (file list), ignore: ${it.path}")
                false
            }
        }.also {
            // addTasks is called even when the filtered list is empty.
            PreloadHelper().addTasks(viewModel.activity, it)
            d("Preload video by file list: ${it.map { it?.path }}")
        }

        return true
    }

    private fun toPreloadItem(viewModel: CursorListViewModel<CloudFile>, position: Int): PreloadItem? {
        val cursor = viewModel.currentCursorLiveData.value?.second
        // moveToPosition returns false for an out-of-range position; it also moves the shared
        // cursor, which stays on the last requested row.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null
        }
        val cloudFile = viewModel.currentCursorLiveData.value?.second?.let {
            cursor.currentItem()
        }
        return if (cloudFile == null) {
            null
        } else if (cloudFile.isDir == 0 && cloudFile.category == 1) {
            PreloadItem(cloudFile.path, cloudFile.md5)
        } else {
            null
        }
    }

}
