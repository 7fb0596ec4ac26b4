/*
 * Loads the cloud file list for a TV cursor-list view model in three ways: a directory load, a
 * diff against the server, and a refresh that chooses between the two. Each inner use case reads
 * the current file from the view model and launches a service request through
 * CloudFileServiceLauncher with a receiver. That receiver, built on a main-looper Handler, clears
 * the view model's loading flags and calls the use case's finish. DiffConfig's full-diff
 * completion flag decides whether a listing may use local storage or must come from a directory
 * request. The diffInProgress field is shared state: the diff use case sets it, and the diff
 * receivers clear it through a weak reference.
 */
package com.baidu.netdisk.tv.collection.domain.usecase

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.lifecycle.Lifecycle
import com.baidu.netdisk.base.utils.DiffUtils
import com.baidu.netdisk.cloudfile.io.model.CloudFile
import com.baidu.netdisk.cloudfile.service.CloudFileServiceLauncher
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig
import com.baidu.netdisk.cloudimage.service.DiffSuppressor
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.kernel.BaseApplication
import com.baidu.netdisk.network.NetworkMessageHub
import com.baidu.netdisk.receiver.AccountErrorHandlerReceiver
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.AsyncUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.domain.CursorListUseCase
import com.baidu.netdisk.tv.uiframework.cursorlist.viewmodel.CursorListViewModel
import com.baidu.netdisk.util.receiver.ErrorType
import com.torsavio.kotlin.extension.Tag
import com.torsavio.kotlin.extension.d
import java.lang.ref.WeakReference

@Tag("FetchDataUseCases")
class FetchDataUseCases : CursorListUseCase<CursorListViewModel<CloudFile>>() {

    /**
     * The use cases are inner classes, so they can reach checkStorageSuccessful, requestDiff and
     * diffInProgress on this instance.
     */
    val listRefreshUseCase = ListRefreshUseCase()

    val fileDiffUseCase = FileDiffUseCase()

    val directoryLoadUseCase = DirectoryLoadUseCase()

    inner class DirectoryLoadUseCase : AsyncUseCase<CursorListViewModel<CloudFile>>() {
        override fun loadData(
            viewModel: CursorListViewModel<CloudFile>,
            params: Map<String, Any?>
        ): Boolean {
            // With no current file there is nothing to list, so it finishes as failed and returns
            // false without launching anything.
            val file = viewModel.stateLiveData.value?.currentFile() ?: run {
                finish(false, viewModel, params)
                return false
            }
            // Only a stored Boolean true counts. A missing key, null or a value of another type
            // all give false.
            val forceRefresh = (params["force_refresh"] as? Boolean) == true
            // Clears the old cursor before the new listing arrives.
            viewModel.currentCursorLiveData.value = null
            val path = file.path
            val receiver = GetDirectoryResultReceiver(viewModel, params, this::finish)
            val hasQueryMark = checkStorageSuccessful()
            viewModel.loadingLiveData.value = true
            forceRefresh.takeIf { it }?.run {
                viewModel.refreshLiveData.value = true
            }
            // The last argument is true only when the full diff has finished and no refresh was
            // forced. For example, hasQueryMark=true with forceRefresh=false passes true, while
            // forceRefresh=true always passes false.
            CloudFileServiceLauncher.startDirectoryListTv(
                BaseApplication.mContext,
                receiver,
                path,
                if (!hasQueryMark || forceRefresh) false else true
            )
            // Returns once the request is launched. The outcome reaches finish later through
            // GetDirectoryResultReceiver.
            return true
        }
    }

    inner class FileDiffUseCase : AsyncUseCase<CursorListViewModel<CloudFile>>() {

        override fun loadData(
            viewModel: CursorListViewModel<CloudFile>,
            params: Map<String, Any?>
        ): Boolean {
            DiffSuppressor.allowDiff()
            // Set before launching; the receivers reset it, or the branch below does when
            // DiffUtils.canDiff() is false and no diff is launched.
            diffInProgress = true
            // The receiver holds this instance only weakly, so it clears diffInProgress only while
            // the instance is still reachable.
            val weakReference = WeakReference(this@FetchDataUseCases)
            val receiver =
                DiffResultReceiver(viewModel, weakReference, params, this::finish)
            // A suspended diff takes priority and is resumed through the file-list call without
            // frequency control. Otherwise a frequency-controlled diff starts. If canDiff is
            // false, neither runs.
            if (DiffUtils.canDiff() && DiffSuppressor.hasSuspendedDiff()) {
                DiffSuppressor.clearDiffSuspended()
                CloudFileServiceLauncher.startDiffTvFileList(BaseApplication.mContext, receiver)
                "Resume diff without freq control as diff has been suspended".d()
            } else if (DiffUtils.canDiff()) {
                CloudFileServiceLauncher.startDiffTv(BaseApplication.mContext, receiver)
                "Start diff with freq control".d()
            } else {
                "low version too much diff, not try this time".d()
                diffInProgress = false
                finish(false, viewModel, params)
            }
            // This check is separate from the branch above, so sort-name generation can start even
            // when no diff was launched this time.
            if (DiffConfig.isSuccessful()) {
                "Total cloud file diff is finished, start check sort name".d()
                CloudFileServiceLauncher.startGenerateFileSortName(BaseApplication.mContext)
            } else {
                "Total cloud file diff not finished, ignore check sort name".d()
            }
            // Returns true even in the no-diff branch, where finish has already been called with
            // false.
            return true
        }
    }

    inner class ListRefreshUseCase : AsyncUseCase<CursorListViewModel<CloudFile>>() {
        override fun loadData(
            viewModel: CursorListViewModel<CloudFile>,
            params: Map<String, Any?>
        ): Boolean {
            // Same guard as the directory load: with no current file it fails at once and returns
            // false.
            val currentFile = viewModel.stateLiveData.value?.currentFile() ?: run {
                finish(false, viewModel, params)
                return false
            }
            val hasQueryMark = checkStorageSuccessful()
            val weakReference = WeakReference(this@FetchDataUseCases)
            val diffReceiver = DiffResultReceiver(viewModel, weakReference, params, this::finish)
            val directoryListReceiver =
                RequestListResultReceiver(viewModel, weakReference, params, this::finish)
            // Until the full diff has finished, local storage cannot answer, so a directory
            // listing is requested. hasQueryMark is always false in this branch.
            if (!hasQueryMark) {
                CloudFileServiceLauncher.startDirectoryListTv(
                    BaseApplication.mContext,
                    directoryListReceiver,
                    currentFile.path,
                    hasQueryMark
                )
            } else {
                // If DiffUtils.canDiff() is false, requestDiff returns without launching anything.
                // In that case the timeout below is the only call to finish.
                requestDiff(true, diffReceiver)
            }
            //超时兜底，5秒后主动调用finish
            Handler(Looper.getMainLooper()).postDelayed({
                // Posted on every call and never removed, so it runs 5,000 ms later whether or not
                // a receiver has already called finish.
                finish(false, viewModel, params)
            }, 5_000L)
            return true
        }
    }

    /**
     * Set true by FileDiffUseCase. Reset to false by either DiffResultReceiver callback, or by
     * FileDiffUseCase itself when no diff is launched.
     */
    var diffInProgress = false

    /**
     * Does nothing when diffing is not allowed. true selects the frequency-controlled diff, and
     * false selects the file-list diff.
     */
    fun requestDiff(useFrequencyControl: Boolean, receiver: ResultReceiver) {
        if (!DiffUtils.canDiff()) {
            return
        }
        if (useFrequencyControl) {
            CloudFileServiceLauncher.startDiffTv(BaseApplication.mContext, receiver)
        } else {
            CloudFileServiceLauncher.startDiffTvFileList(BaseApplication.mContext, receiver)
        }
    }

    /**
     * 全量diff是否已完成
     */
    private fun checkStorageSuccessful(): Boolean {
        return DiffConfig.isSuccessful()
    }

    /**
     * Receives diff results for both FileDiffUseCase and ListRefreshUseCase. It clears
     * diffInProgress before reporting to finish.
     */
    private class DiffResultReceiver(
        reference: CursorListViewModel<CloudFile>,
        val weakReference: WeakReference<FetchDataUseCases>,
        val params: Map<String, Any?>,
        val finish: ((success:Boolean, cursorListViewModel: CursorListViewModel<CloudFile>, params: Map<String, Any?>) -> Unit)?
    ) :
        AccountErrorHandlerReceiver<CursorListViewModel<CloudFile>>(
            reference,
            Handler(Looper.getMainLooper())
        ) {

        override fun onFailed(
            reference: CursorListViewModel<CloudFile>,
            errType: ErrorType,
            errorCode: Int,
            resultData: Bundle
        ): Boolean {
            // Clears the flag before finish runs, so anything finish triggers sees no diff in
            // progress.
            weakReference.get()?.diffInProgress = false
            finish?.invoke(false, reference, params)
            if (errType == ErrorType.NETWORK_ERROR) {
                // The preference works as a one-shot switch. It defaults to true; the first
                // network failure turns it false and posts the tip, and later failures skip the
                // tip.
                val hasShown = ConfigStore.preferences().getBoolean(
                    "network_exception_tips_switcher",
                    true
                )
                if (hasShown) {
                    ConfigStore.preferences()
                        .putBoolean("network_exception_tips_switcher", false)
                    ConfigStore.preferences().asyncCommit()
                    // The tip event is not posted once the owning lifecycle is destroyed. The
                    // preference is still turned off either way.
                    if (reference.lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                        NetworkMessageHub.postEventWithContext(101, 0, 0, BaseApplication.mContext)
                    }
                }

                // Network errors are fully handled here, so super.onFailed is not called for them.
                // All other error types fall through to the base handling.
                return true
            }
            return super.onFailed(reference, errType, errorCode, resultData)
        }

        /**
         * The base success handling runs first. Then the flag is cleared and finish is told the
         * load succeeded.
         */
        override fun onSuccess(reference: CursorListViewModel<CloudFile>, resultData: Bundle?) {
            super.onSuccess(reference, resultData)
            weakReference.get()?.diffInProgress = false
            finish?.invoke(true, reference, params)
        }
    }

    /**
     * Receives the directory-list result for ListRefreshUseCase. It handles network errors the
     * same way as DiffResultReceiver, but it clears the loading flag instead of diffInProgress.
     */
    private class RequestListResultReceiver(
        reference: CursorListViewModel<CloudFile>,
        val weakReference: WeakReference<FetchDataUseCases>,
        val params: Map<String, Any?>,
        val finish: ((success:Boolean, cursorListViewModel: CursorListViewModel<CloudFile>, params: Map<String, Any?>) -> Unit)?
    ) :
        AccountErrorHandlerReceiver<CursorListViewModel<CloudFile>>(
            reference,
            Handler(Looper.getMainLooper())
        ) {
        override fun onFailed(
            reference: CursorListViewModel<CloudFile>,
            errType: ErrorType,
            errorCode: Int,
            resultData: Bundle
        ): Boolean {
            // Loading is cleared before finish so the view model no longer shows progress when the
            // failure is reported.
            reference.loadingLiveData.value = false
            finish?.invoke(false, reference, params)
            if (errType == ErrorType.NETWORK_ERROR) {
                val hasShown = ConfigStore.preferences().getBoolean(
                    "network_exception_tips_switcher",
                    true
                )

                if (hasShown) {
                    ConfigStore.preferences()
                        .putBoolean("network_exception_tips_switcher", false)
                    ConfigStore.preferences().asyncCommit()
                    if (reference.lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                        NetworkMessageHub.postEventWithContext(101, 0, 0, BaseApplication.mContext)
                    }
                }

                return true
            }
            return super.onFailed(reference, errType, errorCode, resultData)
        }

        override fun onSuccess(reference: CursorListViewModel<CloudFile>, resultData: Bundle?) {
            super.onSuccess(reference, resultData)
            reference.loadingLiveData.value = false
            finish?.invoke(true, reference, params)
        }
    }

    /**
     * Receives the directory result for DirectoryLoadUseCase. On either outcome it clears both the
     * loading and refresh flags that loadData set. There is no network-tip handling, so every
     * failure also goes to super.onFailed.
     */
    private class GetDirectoryResultReceiver(
        reference: CursorListViewModel<CloudFile>,
        val params: Map<String, Any?>,
        val finish: ((success:Boolean, cursorListViewModel: CursorListViewModel<CloudFile>, params: Map<String, Any?>) -> Unit)?
    ) :
        AccountErrorHandlerReceiver<CursorListViewModel<CloudFile>>(
            reference,
            Handler(Looper.getMainLooper())
        ) {
        override fun onFailed(
            reference: CursorListViewModel<CloudFile>,
            errType: ErrorType,
            errorCode: Int,
            resultData: Bundle
        ): Boolean {
            reference.loadingLiveData.value = false
            // Resets the refresh indicator, which DirectoryLoadUseCase set only for a forced
            // refresh. Setting it false when it was never set has no extra effect on the flag's
            // value.
            reference.refreshLiveData.value = false
            finish?.invoke(false, reference, params)
            return super.onFailed(reference, errType, errorCode, resultData)
        }

        /**
         * The base success handling runs before the flags are cleared and finish is called with
         * true.
         */
        override fun onSuccess(reference: CursorListViewModel<CloudFile>, resultData: Bundle?) {
            super.onSuccess(reference, resultData)
            reference.loadingLiveData.value = false
            reference.refreshLiveData.value = false
            finish?.invoke(true, reference, params)
        }
    }
}
