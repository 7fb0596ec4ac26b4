package com.baidu.netdisk.tv.uiframework.cursorlist.domain

abstract class CursorListUseCase2<VM> {
    open fun shouldRun(vm: VM, params: Map<String, Any?>): Boolean = true

    /**
     * Run by UseCaseRouter; subclasses override check (gate and work in one) or execute (the work,
     * run when shouldRun passes).
     */
    open fun check(viewModel: VM, params: Map<String, Any>): Boolean =
        shouldRun(viewModel, params) && execute(viewModel, params)

    open fun execute(viewModel: VM, params: Map<String, Any>): Boolean = false

    open fun reset() {
    }
    
    /**
     * Default does nothing; called from UseCaseRouter.releaseAll.
     */
    open fun onRelease() {
    
    }
}
