package com.baidu.netdisk.tv.uiframework.cursorlist.domain

/**
 * A use case run on an item click: execute hands the click to [handleItemClick].
 */
abstract class BaseCursorListUseCase<VM> : CursorListUseCase2<VM>() {

    abstract fun handleItemClick(viewModel: VM, params: Map<String, Any?>): Boolean

    override fun execute(viewModel: VM, params: Map<String, Any>): Boolean = handleItemClick(viewModel, params)
}
