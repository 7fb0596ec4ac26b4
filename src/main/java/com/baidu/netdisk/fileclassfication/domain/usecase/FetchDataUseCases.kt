/*
 * Loads the contents of the current cloud directory for a cursor-list view model by starting
 * cloud-file service work and waiting for its results. The three inner use cases share one outer
 * instance. ListUseCase either lists the directory or runs a diff, depending on whether the full
 * diff has succeeded. DiffUseCase starts a full diff, and DirectoryUseCase refreshes the directory
 * listing. Each launch passes a ResultReceiver that reports back on the main thread, updates the
 * loading and refresh LiveData, and then calls the use case's finish with success or failure.
 */
package com.baidu.netdisk.fileclassfication.domain.usecase

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import androidx.lifecycle.Lifecycle
import com.baidu.netdisk.base.utils.DiffUtils
import com.baidu.netdisk.cloudfile.service.CloudFileServiceLauncher
import com.baidu.netdisk.cloudfile.storage.config.DiffConfig
import com.baidu.netdisk.cloudimage.service.DiffSuppressor
import com.baidu.netdisk.config.ConfigStore
import com.baidu.netdisk.fileclassfication.data.ClassficationAlbum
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

/**
 * 文件分类列表的数据用例：查询文件列表、全量diff、刷新目录。
 */
@Tag("FetchDataUseCases")
class FetchDataUseCases : CursorListUseCase<CursorListViewModel<ClassficationAlbum>>() {

    /**
     * Because they are inner classes, all three use cases read the same diff state and write the
     * same diffing flag on this outer instance.
     */
    val listUseCase = ListUseCase()   // 查询文件列表
    val diffUseCase = DiffUseCase()   // 全量同步
    val directoryUseCase = DirectoryUseCase()     // 刷新目录

    /**
     * 全量diff是否已完成
     */
    private fun isDiffSuccessful() = DiffConfig.isSuccessful()

    /**
     * Picks the diff launch from fileListEmpty: true starts startDiffTv and false starts
     * startDiffTvFileList. When canDiff() is false nothing is launched, and the receiver gets no
     * callback from this call.
     */
    fun runDiff(fileListEmpty: Boolean, receiver: ResultReceiver) {
        if (!DiffUtils.canDiff()) {
            return
        }
        if (fileListEmpty) {
            CloudFileServiceLauncher.startDiffTv(BaseApplication.mContext, receiver)
        } else {
            CloudFileServiceLauncher.startDiffTvFileList(BaseApplication.mContext, receiver)
        }
    }

    inner class ListUseCase : AsyncUseCase<CursorListViewModel<ClassficationAlbum>>() {

        override fun loadData(
            viewModel: CursorListViewModel<ClassficationAlbum>,
            params: Map<String, Any?>
        ): Boolean {
            // The directory comes from the view model's current state; with no state or no current
            // directory, the load finishes as failed at once and returns false.
            val state = (viewModel.stateLiveData.value)
            val path = state?.currentDir?.cloudFile

            if (path == null) {
                finish(false, viewModel, params)
                return false
            }

            val checkDiffSuccessful = isDiffSuccessful()
            // Receivers hold the outer object only weakly; if it has been collected by the time a
            // result arrives, only the diffing update is skipped.
            val weakReference: WeakReference<FetchDataUseCases> = WeakReference(this@FetchDataUseCases)
            val diffReceiver = DiffResultReceiver(viewModel, weakReference, params, this::finish)
            // 查询目录文件列表
            val receiver = RequestListResultReceiver(viewModel, weakReference, params, this::finish)

            // For example, while the diff has not yet succeeded, the listing is requested with
            // false as its last argument. Once it has succeeded, a diff runs instead, through
            // startDiffTv because runDiff gets true, and its result goes to diffReceiver while
            // receiver stays unused.
            if (!checkDiffSuccessful) {
                // 全量diff未完成，则直接拉取目录列表刷新
                CloudFileServiceLauncher.startDirectoryListTv(BaseApplication.mContext,
                    receiver, path.path, checkDiffSuccessful
                )
            } else {        // 同步成功，继续刷新时，直接跑一遍diff
                runDiff(true, diffReceiver)
            }
            // 超时兜底，5秒后结束
            Handler(Looper.getMainLooper()).postDelayed({
                finish(false, viewModel, params)
            }, 5000)
            return true
        }
    }

    // 全量diff
    inner class DiffUseCase : AsyncUseCase<CursorListViewModel<ClassficationAlbum>>() {

        override fun loadData(
            viewModel: CursorListViewModel<ClassficationAlbum>,
            params: Map<String, Any?>
        ): Boolean {
            // Called before any check, so the suppressor is told diffs are allowed even when
            // canDiff() turns out false.
            DiffSuppressor.allowDiff()
            // Set before launching and cleared by DiffResultReceiver on success or failure, or by
            // the branch below when canDiff() is false and no diff starts.
            diffing = true
            val weakReference: WeakReference<FetchDataUseCases> = WeakReference(this@FetchDataUseCases)
            val receiver = DiffResultReceiver(viewModel, weakReference, params, this::finish)
            // A suspended diff is resumed with startDiffTvFileList; otherwise a fresh diff goes
            // through startDiffTv. Both take the same receiver, which clears diffing and calls
            // finish.
            if (DiffUtils.canDiff() && DiffSuppressor.hasSuspendedDiff()) {
                // 如果之前被挂起了，现在跑的时候，忽略频控
                DiffSuppressor.clearDiffSuspended()
                CloudFileServiceLauncher.startDiffTvFileList(BaseApplication.mContext, receiver)
                "Resume diff without freq control as diff has been suspended".d()
            } else if (DiffUtils.canDiff()) {
                CloudFileServiceLauncher.startDiffTv(BaseApplication.mContext, receiver)
                "Start diff with freq control".d()
            } else {
                "low version too much diff, not try this time".d()
                // With no diff started, finish(false) is called here, yet loadData still returns
                // true below.
                diffing = false
                finish(false, viewModel, params)
            }
            // The diff launched above is asynchronous, so this reads the stored diff result from
            // before it completes, not the outcome of the run just started.
            if (DiffConfig.isSuccessful()) {
                "Total cloud file diff is finished, start check sort name".d()
                CloudFileServiceLauncher.startGenerateFileSortName(BaseApplication.mContext)
            } else {
                "Total cloud file diff not finished, ignore check sort name".d()
            }
            return true
        }

    }

    /**
     * 刷新目录
     */
    inner class DirectoryUseCase : AsyncUseCase<CursorListViewModel<ClassficationAlbum>>() {

        override fun loadData(
            viewModel: CursorListViewModel<ClassficationAlbum>,
            params: Map<String, Any?>
        ): Boolean {
            val state = viewModel.stateLiveData.value
            val parent = state?.currentDir?.cloudFile

            if (parent == null) {
                finish(false, viewModel, params)
                return false
            }

            // A missing or non-Boolean force_refresh value counts as false.
            val forceLoad = params["force_refresh"] as? Boolean ?: false
            val iterator = viewModel.tracker
            // The view model's tracker is reset before the new listing is requested.
            iterator.reset()
            val path = parent.path

            val receiver = GetDirectoryResultReceiver(viewModel, params, this::finish)
            val checkDiffSuccessful = isDiffSuccessful()

            // Loading is shown for every request and the refresh indicator only for forced ones;
            // GetDirectoryResultReceiver clears both on either outcome.
            viewModel.loadingLiveData.value = true
            if (forceLoad) {
                viewModel.refreshLiveData.value = true
            }
            // The last argument is true only when the full diff has succeeded and the refresh is
            // not forced: a finished diff with force false gives true, while force true gives
            // false whatever the diff state.
            CloudFileServiceLauncher.startDirectoryListTv(BaseApplication.mContext,
                receiver, path, checkDiffSuccessful && !forceLoad)
            return true
        }
    }

    /**
     * 全量diff结果回调
     */
    private class DiffResultReceiver(
        reference: CursorListViewModel<ClassficationAlbum>,
        val weakReference: WeakReference<FetchDataUseCases>,
        val params: Map<String, Any?>,
        val finish: ((Boolean, CursorListViewModel<ClassficationAlbum>, Map<String, Any?>) -> Unit)?
    ) : AccountErrorHandlerReceiver<CursorListViewModel<ClassficationAlbum>>(reference, Handler(Looper.getMainLooper())) {

        /**
         * Clears diffing before finishing; if the weak reference yields null, only finish runs.
         */
        override fun onSuccess(reference: CursorListViewModel<ClassficationAlbum>, resultData: Bundle?) {
            super.onSuccess(reference, resultData)
            weakReference.get()?.diffing = false

            finish?.let {
                it.invoke(true, reference, params)
            }
        }

        /**
         * Network errors are handled here and return true, so the base handler is reached only for
         * other error types; finish runs first in both cases.
         */
        override fun onFailed(
            reference: CursorListViewModel<ClassficationAlbum>,
            errType: ErrorType,
            errNo: Int,
            resultData: Bundle
        ): Boolean {
            weakReference.get()?.diffing = false

            finish?.let {
                it.invoke(false, reference, params)
            }

            if (errType == ErrorType.NETWORK_ERROR) {
                // The tip shows once: the stored switch defaults to true, is set false and
                // committed asynchronously before the event is posted. If the owner is already
                // destroyed, the switch is still cleared and no event is posted.
                val tipSwitcher = ConfigStore.preferences().getBoolean("network_exception_tips_switcher", true)
                if (tipSwitcher) {
                    ConfigStore.preferences().putBoolean("network_exception_tips_switcher", false)
                    ConfigStore.preferences().asyncCommit()
                    if (reference.lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                        NetworkMessageHub.postEventWithContext(101, 0, 0, BaseApplication.mContext)
                    }
                }
                return true
            }
            return super.onFailed(reference, errType, errNo, resultData)
        }
    }

    /**
     * Raised by DiffUseCase and cleared by DiffResultReceiver on any result, including diffs
     * started from ListUseCase through runDiff, which never raise it.
     */
    var diffing = false

    /**
     * 查询目录文件列表结果回调
     */
    private class RequestListResultReceiver(
        reference: CursorListViewModel<ClassficationAlbum>,
        val weakReference: WeakReference<FetchDataUseCases>,
        val params: Map<String, Any?>,
        val finish: ((Boolean, CursorListViewModel<ClassficationAlbum>, Map<String, Any?>) -> Unit)?
    ) : AccountErrorHandlerReceiver<CursorListViewModel<ClassficationAlbum>>(reference, Handler(Looper.getMainLooper())) {

        /**
         * Runs on the main looper given to the base receiver, which is what allows loadingLiveData
         * to be set through value rather than posted.
         */
        override fun onSuccess(reference: CursorListViewModel<ClassficationAlbum>, resultData: Bundle?) {
            super.onSuccess(reference, resultData)
            reference.loadingLiveData.value = false

            finish?.let {
                it.invoke(true, reference, params)
            }
        }

        /**
         * Follows the diff receiver's failure path but clears loading instead of diffing; network
         * errors get the same one-time tip and skip the base handler.
         */
        override fun onFailed(
                reference: CursorListViewModel<ClassficationAlbum>,
                errType: ErrorType,
                errNo: Int,
                resultData: Bundle
        ): Boolean {
            reference.loadingLiveData.value = false

            finish?.let {
                it.invoke(false, reference, params)
            }

            if (errType == ErrorType.NETWORK_ERROR) {
                val tipSwitcher = ConfigStore.preferences().getBoolean("network_exception_tips_switcher", true)
                if (tipSwitcher) {
                    ConfigStore.preferences().putBoolean("network_exception_tips_switcher", false)
                    ConfigStore.preferences().asyncCommit()
                    if (reference.lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
                        NetworkMessageHub.postEventWithContext(101, 0, 0, BaseApplication.mContext)
                    }
                }
                return true
            }
            return super.onFailed(reference, errType, errNo, resultData)
        }
    }

    /**
     * 刷新目录结果回调
     */
    private class GetDirectoryResultReceiver(
        reference: CursorListViewModel<ClassficationAlbum>,
        val params: Map<String, Any?>,
        val finish: ((Boolean, CursorListViewModel<ClassficationAlbum>, Map<String, Any?>) -> Unit)?
    ) : AccountErrorHandlerReceiver<CursorListViewModel<ClassficationAlbum>>(reference, Handler(Looper.getMainLooper())) {

        /**
         * Clears both indicators that DirectoryUseCase set, including refresh when it was never
         * raised, then finishes with success.
         */
        override fun onSuccess(reference: CursorListViewModel<ClassficationAlbum>, resultData: Bundle?) {
            super.onSuccess(reference, resultData)
            reference.loadingLiveData.value = false
            reference.refreshLiveData.value = false

            finish?.let {
                it.invoke(true, reference, params)
            }
        }

        /**
         * Unlike the other receivers, this sends every error type, network errors included, to the
         * base handler after finish.
         */
        override fun onFailed(
            reference: CursorListViewModel<ClassficationAlbum>,
            errType: ErrorType,
            errNo: Int,
            resultData: Bundle
        ): Boolean {
            reference.loadingLiveData.value = false
            reference.refreshLiveData.value = false

            finish?.let {
                it.invoke(false, reference, params)
            }

            return super.onFailed(reference, errType, errNo, resultData)
        }
    }
}
