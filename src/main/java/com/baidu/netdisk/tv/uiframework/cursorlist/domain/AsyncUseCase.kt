/*
 * Use case whose work starts in loadData and whose completion arrives later through finish;
 * execute just forwards to loadData, which returns false by default.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain

abstract class AsyncUseCase<VM> : CursorListUseCase2<VM>() {

    /**
     * Starts the asynchronous work; the result is reported later through [finish].
     */
    open fun loadData(viewModel: VM, params: Map<String, Any?>): Boolean = false

    override fun execute(viewModel: VM, params: Map<String, Any>): Boolean = loadData(viewModel, params)

    fun finish(success: Boolean, viewModel: VM, params: Map<String, Any?>) {
        runCallback(success, viewModel, params)
    }

    @Synchronized
    protected fun runCallback(success: Boolean, vm: VM, params: Map<String, Any?>) {
        var callback: ((success: Boolean, viewModel: VM, model: Map<String, Any?>) -> Unit)? = null
        // 回调以固定的key存放在隐藏参数中，取出后即移除
        if (params is HiddenParamMap) {
            // Removal under the lock lets a callback be found once per map; a later finish with
            // the same params returns silently.
            callback = params.hiddenParams.remove("AsyncUseCase_async_callback")
                as? ((Boolean, VM, Map<String, Any?>) -> Unit)
        }

        callback ?: return

        callback.invoke(success, vm!!, params)
    }

    /**
     * Visible entries are the map itself; hiddenParams is a separate map that iterating the params
     * does not reveal.
     */
    private class HiddenParamMap : HashMap<String, Any>() {
        val hiddenParams = HashMap<String, Any>()
    }
}
