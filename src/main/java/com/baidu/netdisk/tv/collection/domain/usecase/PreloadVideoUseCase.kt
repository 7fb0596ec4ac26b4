/*
 * Submits video preloads for the positions passed under "preload_items_current", but only while
 * the account's high-speed channel privilege is on. Each position is read from the current cursor
 * and kept when it is a non-directory with category 1 and a non-empty path. It is then checked
 * against PreloadHelper's preloaded set, so a path is queued at most once across calls. The
 * remaining items go to a new PreloadHelper as tasks.
 */
package com.baidu.netdisk.tv.collection.domain.usecase

import android.text.TextUtils
import android.util.Log
import com.baidu.netdisk.account.HighSpeedPrivilege
import com.baidu.netdisk.base.imageloader.PreloadItem
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.preload.video.PreloadHelper
import com.baidu.netdisk.statistics.TechnicalInfoReporter
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d

@Tag("PreloadVideoUseCase")
internal class PreloadVideoUseCase() : CursorListUseCase<CursorListViewModel<CloudFile>>() {

        override fun execute(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any>): Boolean {
            // 判断是否有高速通道权益
            val hasEnabled = try {
                HighSpeedPrivilege.isHighSpeedChannelEnabled()
            } catch (e: Throwable) {
                TechnicalInfoReporter.reportTechnicalInfo(
                    "${e.message?.trim()} ${Log.getStackTraceString(e).trim()}"
                )
                return true
            }
            // Lacking the privilege is not an error, so the step returns true and does nothing.
            if (!hasEnabled) {
                return true
            }
            // 预加载任务
            val currentPreloadItems = params["preload_items_current"] as? List<Int> ?: return false
            val currentPlaylist = currentPreloadItems.map {
                getPreloadItem(viewModel, it)
            }.filter {
                !TextUtils.isEmpty(it?.path)
            }.filter { preloadItem ->
                // 已预加载过的路径不再重复预加载
                if (preloadItem != null) {
                    if (!PreloadHelper.containsPreloaded(preloadItem.path)) {
                        PreloadHelper.addPreloaded(preloadItem.path)
                        return@filter true
                    } else {
                        d("Path preloaded (file list), ignore: ${preloadItem.path}")
                        return@filter false
                    }
                }
                return@filter false
            }
            // 提交预加载任务
            PreloadHelper().addTasks(viewModel.activity, currentPlaylist)
            d("Preload video by file list: ${currentPlaylist.map { it?.path }}")
            return true
        }

        private fun getPreloadItem(viewModel: CursorListViewModel<CloudFile>, position: Int): PreloadItem? {
            val cursor = viewModel.currentCursorLiveData.value?.second ?: return null
            val moveToPosition = cursor.moveToPosition(position) ?: return null
            if (!moveToPosition) {
                return null
            }
            val cloudFile = viewModel.currentCursorLiveData.value?.second?.let { cursor.currentItem } ?: return null
            val preloadItem = if (cloudFile.isDir == 0 && cloudFile.category == 1) {
                PreloadItem(cloudFile.path, cloudFile.md5)
            } else {
                null
            }
            return preloadItem
        }
    }
