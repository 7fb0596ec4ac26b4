/*
 * Loads the cloud file list for the current directory by starting background service requests and
 * routing their results back into a CursorListViewModel. Three inner async use cases share the
 * outer instance: one lists the directory, one runs a cloud diff, and one re-lists with an
 * optional forced refresh. Each hands the launcher a private result receiver that clears loading
 * flags, reports true to finish on success or false on failure, and handles network or server
 * errors. The shared diffRunning flag is raised when a diff starts and is lowered by the diff
 * receiver, which holds the outer object only weakly.
 */
package com.baidu.netdisk.tv.filelist.domain.usecases

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle

import com.baidu.netdisk.base.utils.DiffUtils
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.service.CloudFileServiceLauncher
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig
import com.baidu.netdisk.cloudimage.service.DiffSuppressor
import com.baidu.netdisk.config.getConfigStore
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.network.NetworkMessageHub
import com.baidu.netdisk.receiver.AccountErrorHandlerReceiver
import com.baidu.netdisk.tv.filelist.R
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.AsyncUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.util.ToastHelper
import com.baidu.netdisk.util.receiver.ErrorType
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import com.torsavio.kotlin.extension.w

import java.lang.ref.WeakReference

@Tag("FetchDataUseCases")
class FetchDataUseCases : CursorListUseCase<CursorListViewModel<CloudFile>>() {

    /**
     * These three use cases are inner classes, so they read and write the outer diffRunning flag
     * and its storage check directly.
     */
    val requestListUseCase = RequestListUseCase()
    val diffUseCase = DiffUseCase()
    val refreshUseCase = RefreshUseCase()
    /**
     * Only DiffUseCase sets this flag to true, and only DiffResultReceiver or the no-diff branch
     * clears it. Nothing in this class reads it.
     */
    var diffRunning = false

    /**
     * The same DiffConfig check decides whether a directory listing may come from local storage,
     * passed as the launcher's last argument.
     */
    private fun isStorageSuccessful() = DiffConfig.isSuccessful()

    inner class RequestListUseCase : AsyncUseCase<CursorListViewModel<CloudFile>>() {
        override fun loadData(
            viewModel: CursorListViewModel<CloudFile>,
            params: Map<String, Any?>
        ): Boolean {
            // With no view state or no current file there is nothing to list, so the request is
            // finished as failed and false is returned without touching the loading flag.
            val parentDirectory = viewModel.stateLiveData.value?.currentFile() ?: kotlin.run { finish(false, viewModel, params); return false }
            viewModel.isDataLoading.value = true// 请求网络显示Loading的标志
            d("filelist   RequestListDataUseCase  viewModel.isDataLoading.value = true", "FileListFragment")
            val isDone = isStorageSuccessful()
            // The receivers hold this use case weakly, so a late service callback does not keep it
            // alive. If it is already gone, get() returns null and only the diffRunning reset is
            // skipped.
            val weakReference = WeakReference<FetchDataUseCases>(this@FetchDataUseCases)
            DiffResultReceiver(viewModel, weakReference, params, ::finish) // 现在不需要DiffResultReceiver
            val resultReceiver =
                RequestListResultReceiver(viewModel, weakReference, params, ::finish)
            // isDone is the storage check taken just before the launch, so the listing may use
            // cached data only when storage is marked successful.
            CloudFileServiceLauncher.startDirectoryListTv(
                BaseApplication.mContext, resultReceiver, parentDirectory.path, isDone
            )
            // finish(false, ...) is posted to the main looper 5000 ms after launch, whatever the
            // receiver has reported by then.
            Handler(Looper.getMainLooper()).postDelayed({
                finish(false, viewModel, params)
            }, 5000)
            return true
        }
    }

    inner class DiffUseCase : AsyncUseCase<CursorListViewModel<CloudFile>>() {

        override fun loadData(
            viewModel: CursorListViewModel<CloudFile>,
            params: Map<String, Any?>
        ): Boolean {
            // diffRunning is set to true here and set back to false in DiffResultReceiver's
            // callbacks, or right away if no diff is launched.
            DiffSuppressor.allowDiff()
            diffRunning = true
            val weakReference = WeakReference<FetchDataUseCases>(this@FetchDataUseCases)
            val resultReceiver = DiffResultReceiver(viewModel, weakReference, params, ::finish)
            // A suspended diff is resumed through startDiffTvFileList and its suspension is
            // cleared first. Without one, startDiffTv is used. When DiffUtils.canDiff() is false,
            // no service is started.
            if (DiffUtils.canDiff() && DiffSuppressor.hasSuspendedDiff()) {
                DiffSuppressor.clearDiffSuspended()
                CloudFileServiceLauncher.startDiffTvFileList(BaseApplication.mContext, resultReceiver)
                d("Resume diff without freq control as diff has been suspended")
            } else if (DiffUtils.canDiff()) {
                CloudFileServiceLauncher.startDiffTv(BaseApplication.mContext, resultReceiver)
                d("Start diff with freq control")
            } else {
                d("low version too much diff, not try this time")
                diffRunning = false
                // Finish is posted rather than called inline, so it runs on the main thread after
                // loadData has already returned true.
                Handler(Looper.getMainLooper()).post {
                    finish(false, viewModel, params)
                }
            }
            // The sort-name check runs after any of the three branches, based only on DiffConfig,
            // even when no diff was launched this time.
            if (DiffConfig.isSuccessful()) {
                d("Total cloud file diff is finished, start check sort name")
                CloudFileServiceLauncher.startGenerateFileSortName(BaseApplication.mContext)
            } else {
                d("Total cloud file diff not finished, ignore check sort name")
            }
            return true
        }
    }

    inner class RefreshUseCase : AsyncUseCase<CursorListViewModel<CloudFile>>() {

        override fun loadData(
            viewModel: CursorListViewModel<CloudFile>,
            params: Map<String, Any?>
        ): Boolean {
            val parentDirectory = viewModel.stateLiveData.value?.currentFile() ?: kotlin.run { finish(false, viewModel, params); return false }
            // A missing key or a non-Boolean value counts as not forced.
            val isRefresh = params["force_refresh"] as? Boolean ?: false// 是否强制刷新
            // The view model's tracker is reset before the new listing is requested.
            viewModel.tracker.reset()
            val currentPath = parentDirectory.path
            val resultReceiver = GetDirectoryResultReceiver(viewModel, params, currentPath, ::finish)

            val needCache = isStorageSuccessful()
            viewModel.isDataLoading.value = true// 请求网络显示Loading的标志
            d(
                "filelist   RefreshUseCase    viewModel.isDataLoading.value = true",
                "FileListFragment"
            )
            // refreshLiveData is raised only for a forced refresh. Both result callbacks of
            // GetDirectoryResultReceiver lower it.
            if (isRefresh) {
                viewModel.refreshLiveData.value = true
            }
            CloudFileServiceLauncher.startDirectoryListTv(
                BaseApplication.mContext,
                resultReceiver,
                currentPath,
                needCache && !isRefresh
            )
            return true
        }
    }

    /**
     * The view model is passed to the base receiver together with a main-looper Handler. The base
     * receiver hands it back as reference in each callback.
     */
    private class DiffResultReceiver(
        reference: CursorListViewModel<CloudFile>,
        val weakReference: WeakReference<FetchDataUseCases>,
        val params: Map<String, Any?>,
        val finish: ((finishError: Boolean, viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any?>) -> Unit)?
    ) :
        AccountErrorHandlerReceiver<CursorListViewModel<CloudFile>>(
            reference, Handler(Looper.getMainLooper())
        ) {

        override fun onFailed(
            reference: CursorListViewModel<CloudFile>,
            errType: ErrorType,
            errorCode: Int,
            resultData: Bundle
        ): Boolean {
            // The flag is cleared and finish is told false before the error is classified, so
            // every failure path ends the diff.
            weakReference.get()?.diffRunning = false
            finish?.invoke(false, reference, params)
            // A network error is handled here and reports true to the caller. Any other error type
            // is left to the base AccountErrorHandlerReceiver.
            return if (errType == ErrorType.NETWORK_ERROR) {
                showToastIfNeed(reference)
                true
            } else {
                super.onFailed(reference, errType, errorCode, resultData)
            }
        }

        /***
         * 网络异常提示频率控制：开关打开时才提示，提示后关闭开关
         */
        private fun showToastIfNeed(viewModel: CursorListViewModel<CloudFile>) {
            // The switch defaults to true when unset and is set false the first time a notice
            // would be shown. This turns it off even if the lifecycle is destroyed and no event is
            // posted.
            val switcher = getConfigStore()
                .getBoolean("network_exception_tips_switcher", true)
            if (switcher) {
                getConfigStore()
                    .putBoolean("network_exception_tips_switcher", false)
                getConfigStore()
                    .asyncCommit()
                // The event is posted only while the view model's lifecycle owner is not
                // destroyed.
                val state = viewModel.lifecycleOwner.lifecycle.currentState
                if (state != Lifecycle.State.DESTROYED) {
                    NetworkMessageHub.postEventWithContext(
                        101,
                        0,
                        0,
                        BaseApplication.mContext
                    )
                }
            }
        }

        override fun onSuccess(reference: CursorListViewModel<CloudFile>, bundle: Bundle?) {
            // The base success handling runs first. The flag is then cleared, and finish is told
            // true.
            super.onSuccess(reference, bundle)
            weakReference.get()?.diffRunning = false
            finish?.invoke(true, reference, params)
        }

    }

    /**
     * Unlike the other receivers, this one keeps the requested path so a failure can be checked
     * against the directory the user is still viewing.
     */
    private class GetDirectoryResultReceiver(
        reference: CursorListViewModel<CloudFile>,
        val params: Map<String, Any?>,
        val currentPath: String?,
        val finish: ((Boolean, CursorListViewModel<CloudFile>, Map<String, Any?>) -> Unit)?
    ) :
        AccountErrorHandlerReceiver<CursorListViewModel<CloudFile>>(
            reference, Handler(Looper.getMainLooper())
        ) {
        override fun onSuccess(reference: CursorListViewModel<CloudFile>, bundle: Bundle?) {
            super.onSuccess(reference, bundle)
            // Both the loading and the refresh flags are lowered before finish, so observers see
            // the idle state by the time the use case completes.
            reference.isDataLoading.value = false
            reference.refreshLiveData.value = false
            finish?.invoke(true, reference, params)
        }

        override fun onFailed(
            reference: CursorListViewModel<CloudFile>,
            errType: ErrorType,
            errorCode: Int,
            resultData: Bundle
        ): Boolean {
            reference.isDataLoading.value = false
            reference.refreshLiveData.value = false
            finish?.invoke(false, reference, params)
            // Only a server error with code -9 triggers the back navigation. Every other failure
            // just falls through to the base handling.
            if (errType == ErrorType.SERVER_ERROR && errorCode == -9) {
                // The code goes back only when the path is known, is not the root, the activity is
                // not finishing, and the view still shows the same path. For example, a reply for
                // /a arriving after the user opened /b does nothing here.
                if (currentPath != null && currentPath != "/" && !reference.activity.isFinishing
                    && currentPath == reference.stateLiveData.value?.currentFile()?.path
                ) {
                    // The name is read from the current file, and an empty string is used if it
                    // has become null.
                    val currentDirectoryName = reference.stateLiveData.value?.currentFile()?.getFileName() ?: ""
                    ToastHelper.showLongToastText(
                        BaseApplication.mContext.resources.getString(
                            R.string.dir_deleted,
                            currentDirectoryName
                        )
                    )
                    w("目录 $currentDirectoryName 被删除，退到父目录")
                    // The base onFailed still runs after going back, and its result is returned.
                    reference.back()
                }
            }
            return super.onFailed(reference, errType, errorCode, resultData)
        }
    }

    /**
     * This receiver only clears isDataLoading and never touches refreshLiveData.
     */
    private class RequestListResultReceiver(
        reference: CursorListViewModel<CloudFile>,
        val weakReference: WeakReference<FetchDataUseCases>,
        val params: Map<String, Any?>,
        val finish: ((Boolean, CursorListViewModel<CloudFile>, Map<String, Any?>) -> Unit)?
    ) :
        AccountErrorHandlerReceiver<CursorListViewModel<CloudFile>>(
            reference, Handler(Looper.getMainLooper())
        ) {

        override fun onFailed(
            reference: CursorListViewModel<CloudFile>,
            errType: ErrorType,
            errorCode: Int,
            resultData: Bundle
        ): Boolean {
            reference.isDataLoading.value = false
            d(
                "filelist RequestListResultReceiver onFailed isDataLoading false",
                "FileListFragment"
            )
            // As in DiffResultReceiver, finish is told false before the error type decides whether
            // the base handler runs.
            finish?.invoke(false, reference, params)
            return if (errType == ErrorType.NETWORK_ERROR) {
                showToastIfNeed(reference)
                true
            } else {
                super.onFailed(reference, errType, errorCode, resultData)
            }
        }

        /***
         * 网络异常提示频率控制：开关打开时才提示，提示后关闭开关
         */
        private fun showToastIfNeed(viewModel: CursorListViewModel<CloudFile>) {
            // The notice is shown once and then switched off, through the same config key that
            // DiffResultReceiver uses.
            val switcher = getConfigStore()
                .getBoolean("network_exception_tips_switcher", true)
            if (switcher) {
                getConfigStore()
                    .putBoolean("network_exception_tips_switcher", false)
                getConfigStore()
                    .asyncCommit()
                val state = viewModel.lifecycleOwner.lifecycle.currentState
                if (state != Lifecycle.State.DESTROYED) {
                    NetworkMessageHub.postEventWithContext(
                        101,
                        0,
                        0,
                        BaseApplication.mContext
                    )
                }
            }
        }

        override fun onSuccess(reference: CursorListViewModel<CloudFile>, bundle: Bundle?) {
            super.onSuccess(reference, bundle)

            // The loading flag is lowered after the base success handling and before finish is
            // told true.
            reference.isDataLoading.value = false
            d(
                "filelist RequestListResultReceiver onSuccess isDataLoading false",
                "FileListFragment"
            )
            finish?.invoke(true, reference, params)
        }
    }
}
