/*
 * Loads the cloud file list for a CursorListViewModel's current directory by launching background
 * service work and getting results back through ResultReceivers built on a main-looper Handler.
 * Three inner use cases share the outer instance. RequestListUseCase either lists the directory or
 * starts a diff, depending on DiffConfig.isSuccessful(). DiffUseCase starts or resumes a diff and
 * may start sort-name generation. RefreshUseCase lists the directory again, optionally forced.
 * Receivers report to the owning use case's finish with true on success and false on failure, and
 * on a network error they post a one-time tips event gated by a shared preference.
 */
package com.baidu.netdisk.tv.search.domain.usecase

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
import com.baidu.netdisk.tv.search.R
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
     * The use cases are inner classes, so they can write diffInProgress and call requestDiff on
     * this instance.
     */
    val requestListUseCase = RequestListUseCase()
    val diffUseCase = DiffUseCase()
    val refreshUseCase = RefreshUseCase()

    /**
     * Set to true when DiffUseCase.loadData runs. Cleared by DiffResultReceiver on either outcome,
     * provided the outer instance is still reachable.
     */
    private var diffInProgress = false

    inner class RequestListUseCase : AsyncUseCase<CursorListViewModel<CloudFile>>() {

        /**
         * Returns false and finishes with false when there is no current directory. Otherwise it
         * starts async work, returns true, and leaves the outcome to the receivers or the timeout.
         */
        override fun loadData(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any?>): Boolean {
            val currentFile = viewModel.stateLiveData.value?.currentFile()
            if (currentFile == null) {
                finish(false, viewModel, params)
                return false
            }

            // Set before any launch. The list receiver clears it, the diff lambda clears it, and
            // the no-diff branch below clears it. The timeout does not.
            viewModel.isDataLoading.value = true
            "filelist   RequestListDataUseCase  viewModel.isDataLoading.value = true".d("FileListFragment")
            val diff = isStorageSuccessful()
            // The receivers get only a weak handle to this instance, which they use to reach
            // setDiffInProgress.
            val weak = WeakReference(this@FetchDataUseCases)
            // DiffResultReceiver never touches isDataLoading, so this lambda clears the flag
            // before forwarding to finish.
            val receiverDiff = DiffResultReceiver(viewModel, weak, params) { runNewTask, vm, p ->
                vm.isDataLoading.value = false
                finish(runNewTask, vm, p)
            }
            // RequestListResultReceiver clears the loading flag itself, so it receives finish
            // directly.
            val receiver = RequestListResultReceiver(viewModel, weak, params, this::finish)
            if (!diff) {
                // 全量diff未成功，获取目录列表
                CloudFileServiceLauncher.startDirectoryListTv(BaseApplication.mContext, receiver, currentFile.path, diff)
            } else {
                // 全量diff成功，发起diff
                if (DiffUtils.canDiff()) {
                    // Starts the frequency-controlled diff through startDiffTv. requestDiff checks
                    // canDiff again, and it was just found true.
                    requestDiff(true, receiverDiff)
                } else {
                    viewModel.isDataLoading.value = false
                    finish(false, viewModel, params)
                }
            }

            // 设置超时时间5秒
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs after 5000 ms in every case, even if a receiver has already called finish.
                // What a second finish does is up to AsyncUseCase.
                finish(false, viewModel, params)
            }, 5 * 1000)

            return true
        }

    }

    /**
     * Result handler for the directory listing started by RequestListUseCase. It is built on a
     * main-looper Handler, which the LiveData.value writes below require.
     */
    private class RequestListResultReceiver(
        reference: CursorListViewModel<CloudFile>,
        val weakReference: WeakReference<FetchDataUseCases>,
        val params: Map<String, Any?>,
        val finish: ((runNewTask: Boolean,viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any?>) -> Unit)?
    ) : AccountErrorHandlerReceiver<CursorListViewModel<CloudFile>>(reference, Handler(Looper.getMainLooper())) {

        /**
         * Base handling runs first, then the loading flag is cleared and finish(true) reports
         * success.
         */
        override fun onSuccess(reference: CursorListViewModel<CloudFile>, bundle: Bundle?) {
            super.onSuccess(reference, bundle)
            reference.isDataLoading.value = false
            "filelist RequestListResultReceiver onSuccess isDataLoading false".d("FileListFragment")
            finish?.invoke(true,reference, params)
        }

        /**
         * Clears loading and reports failure before the error-specific handling, so the caller
         * learns of the failure whatever the error type.
         */
        override fun onFailed(reference: CursorListViewModel<CloudFile>, errType: ErrorType, errorCode: Int, resultData: Bundle): Boolean {
            reference.isDataLoading.value = false
            "filelist RequestListResultReceiver onFailed isDataLoading false".d("FileListFragment")
            finish?.invoke(false, reference,params)

            // Network errors return true and never reach super.onFailed. Every other error type
            // falls through to the base handling.
            if (errType == ErrorType.NETWORK_ERROR) {
                // The switch defaults to true, so the first network failure posts event 101 and
                // stores false. From then on, network failures only finish with false.
                if (ConfigStore.sharedPreferences().getBoolean("network_exception_tips_switcher", true)) {
                    // 第一次关闭设置，则取消第一次的开关值
                    ConfigStore.sharedPreferences().putBoolean("network_exception_tips_switcher", false)
                    ConfigStore.sharedPreferences().asyncCommit()
                    // The preference is already flipped at this point, so a destroyed owner still
                    // consumes the one-time tip without posting it.
                    if (reference.lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                        NetworkMessageHub.postEventWithContext(101, 0, 0, BaseApplication.mContext)
                    }
                }
                return true
            }
            return super.onFailed(reference, errType, errorCode, resultData)
        }

    }

    /**
     * Starts or resumes a diff and reports through DiffResultReceiver. It does not change
     * isDataLoading.
     */
    inner class DiffUseCase : AsyncUseCase<CursorListViewModel<CloudFile>>() {

        override fun loadData(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any?>): Boolean {
            // Runs before any check, so the suppressor allows diffs even when no diff is started
            // below.
            DiffSuppressor.allowDiff()
            // 标记diff开始
            diffInProgress = true

            val weak = WeakReference(this@FetchDataUseCases)
            val receiver = DiffResultReceiver(viewModel, weak, params, this::finish)
            // A suspended diff is resumed through startDiffTvFileList without frequency control.
            // Otherwise startDiffTv is used. If canDiff is false, nothing is launched: no receiver
            // callback comes, finish is not called, and diffInProgress stays true.
            if (DiffUtils.canDiff() && DiffSuppressor.hasSuspendedDiff()) {
                // 有diff暂停，无频控resume
                DiffSuppressor.clearDiffSuspended()
                CloudFileServiceLauncher.startDiffTvFileList(BaseApplication.mContext, receiver)
                "Resume diff without freq control as diff has been suspended".d()
            } else if (DiffUtils.canDiff()) {
                // diff允许启动
                CloudFileServiceLauncher.startDiffTv(BaseApplication.mContext, receiver)
                "Start diff with freq control".d()
            } else {
                // diff不允许启动
                "low version too much diff, not try this time".d()
            }
            // Independent of the diff just started. Sort-name generation runs only when a full
            // diff has succeeded.
            if (DiffConfig.isSuccessful()) {
                "Total cloud file diff is finished, start check sort name".d()
                CloudFileServiceLauncher.startGenerateFileSortName(BaseApplication.mContext)
            } else {
                "Total cloud file diff not finished, ignore check sort name".d()
            }
            // Returns true even when no diff was launched.
            return true
        }

    }

    /**
     * Receives diff results for both RequestListUseCase (through its wrapping lambda) and
     * DiffUseCase.
     */
    private class DiffResultReceiver(
        reference: CursorListViewModel<CloudFile>,
        val weakReference: WeakReference<FetchDataUseCases>,
        val params: Map<String, Any?>,
        val finish: ((requestDataIfDiff: Boolean,viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any?>) -> Unit)?
    ) : AccountErrorHandlerReceiver<CursorListViewModel<CloudFile>>(reference, Handler(Looper.getMainLooper())) {

        override fun onSuccess(reference: CursorListViewModel<CloudFile>, bundle: Bundle?) {
            super.onSuccess(reference, bundle)
            // If the outer instance has been collected, get() returns null and the flag is simply
            // left as it is.
            weakReference.get()?.setDiffInProgress(false)
            finish?.invoke(true,reference,  params)
        }

        override fun onFailed(reference: CursorListViewModel<CloudFile>, errType: ErrorType, errorCode: Int, resultData: Bundle): Boolean {
            weakReference.get()?.setDiffInProgress(false)
            finish?.invoke(false,reference, params)
            // Same one-time network tip logic as the list receiver. Network errors skip the base
            // handling.
            if (errType == ErrorType.NETWORK_ERROR) {
                if (ConfigStore.sharedPreferences().getBoolean("network_exception_tips_switcher", true)) {
                    // 第一次关闭设置，则取消第一次的开关值
                    ConfigStore.sharedPreferences().putBoolean("network_exception_tips_switcher", false)
                    ConfigStore.sharedPreferences().asyncCommit()
                    if (reference.lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                        NetworkMessageHub.postEventWithContext(101, 0, 0, BaseApplication.mContext)
                    }
                }
                return true
            }
            return super.onFailed(reference, errType, errorCode, resultData)
        }

    }

    /**
     * Lists the current directory again. It does not reset diffInProgress or start a diff.
     */
    inner class RefreshUseCase : AsyncUseCase<CursorListViewModel<CloudFile>>() {

        override fun loadData(viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any?>): Boolean {
            val currentFile = viewModel.stateLiveData.value?.currentFile()
            if (currentFile == null) {
                finish(false, viewModel, params)
                return false
            }
            // If force_refresh is missing or not a Boolean, it is treated as false.
            val forceRefresh: Boolean = params["force_refresh"] as? Boolean ?:false
            val currentPath = currentFile.path

            // The view model's tracker is reset before the new listing request.
            viewModel.tracker.reset()
            val receiver : ResultReceiver = GetDirectoryResultReceiver(
                viewModel,
                params,
                currentPath,
                finish = this::finish
            )

            // The flag passed to startDirectoryListTv is true only when a full diff has succeeded
            // and the refresh is not forced. For example, diff true with forceRefresh true passes
            // false.
            val diff = isStorageSuccessful()
            viewModel.isDataLoading.value = true
            "filelist   RefreshUseCase    viewModel.isDataLoading.value = true".d("FileListFragment")
            if (forceRefresh) {
                // 用户强制刷新
                viewModel.refreshLiveData.value = true
            }
            CloudFileServiceLauncher.startDirectoryListTv(BaseApplication.mContext, receiver, currentPath, diff && !forceRefresh)
            return true
        }

    }

    /**
     * Keeps the path the refresh was issued for, so a failure can be matched against the directory
     * the view model shows when the result arrives.
     */
    private class GetDirectoryResultReceiver(
        reference: CursorListViewModel<CloudFile>,
        val params: Map<String, Any?>,
        val currentPath: String?,
        val finish: ((runNewTask: Boolean, viewModel: CursorListViewModel<CloudFile>, params: Map<String, Any?>) -> Unit)?
    ) : AccountErrorHandlerReceiver<CursorListViewModel<CloudFile>>(reference, Handler(Looper.getMainLooper())) {

        override fun onSuccess(reference: CursorListViewModel<CloudFile>, bundle: Bundle?) {
            super.onSuccess(reference, bundle)
            reference.isDataLoading.value = false
            // Cleared on success and failure alike, even when the refresh was not forced.
            reference.refreshLiveData.value = false
            "onSuccess filelist RefreshUseCase isDataLoading=false isRefreshingByUser=false".d("FileListFragment")
            finish?.invoke(true,reference, params)
        }

        override fun onFailed(reference: CursorListViewModel<CloudFile>, errType: ErrorType, errorCode: Int, resultData: Bundle): Boolean {
            reference.isDataLoading.value = false
            reference.refreshLiveData.value = false
            finish?.invoke(false,reference, params)
            "onFailed filelist RefreshUseCase isDataLoading=false isRefreshingByUser=false".d("FileListFragment")
            //判断目录是否已删除
            when (errType) {
                ErrorType.SERVER_ERROR -> {
                    when (errorCode) {
                        -9 ->{
                            // Server error -9 leads to a toast and a step back only when the path
                            // is not "/", the activity is not finishing, and the view model still
                            // shows the same path.
                            currentPath?.let {
                                if(currentPath != "/" && !reference.activity.isFinishing){
                                    val path = reference.stateLiveData.value?.currentFile()?.path
                                    // If the user has already moved to another directory, the
                                    // stale failure is ignored. This avoids backing out of an
                                    // unrelated directory.
                                    if(currentPath == path){
                                        // Falls back to an empty name when the current file or its
                                        // name is null.
                                        val folderName = reference.stateLiveData.value?.currentFile()?.fileName ?:""
                                        ToastHelper.showLongToastText(BaseApplication.mContext.resources.getString(R.string.dir_deleted,folderName))
                                        "目录 $folderName 被删除，退到父目录".w()
                                        reference.back()
                                    }
                                }
                            }
                        }
                        else -> Unit
                    }
                }
                else -> Unit
            }
            // Base failure handling still runs for every error here, including -9.
            return super.onFailed(reference, errType, errorCode, resultData)
        }

    }

    /**
     * Called by DiffResultReceiver through its weak reference.
     */
    fun setDiffInProgress(diffInProgress: Boolean) {
        this.diffInProgress = diffInProgress
    }

    /**
     * Picks startDiffTv when firstDiff is true and startDiffTvFileList otherwise. If canDiff is
     * false it returns without launching, so the receiver is never called.
     */
    fun requestDiff(firstDiff: Boolean, receiver: ResultReceiver) {
        if (!DiffUtils.canDiff()) {
            // 无法进行全量diff时直接返回
            return
        }
        if (firstDiff) {
            CloudFileServiceLauncher.startDiffTv(BaseApplication.mContext, receiver)
        } else {
            CloudFileServiceLauncher.startDiffTvFileList(BaseApplication.mContext, receiver)
        }
    }

    /**
     * 是否成功的执行了全量diff
     */
    private fun isStorageSuccessful(): Boolean {
        return DiffConfig.isSuccessful()
    }
}
