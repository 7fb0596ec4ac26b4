package com.baidu.netdisk.tv.uiframework.cursorlist.domain

abstract class CursorListUseCase2<VM> {
    abstract fun shouldRun(vm: VM, params: Map<String, Any?>): Boolean
    
    /**
     * Default does nothing; called from UseCaseRouter.releaseAll.
     */
    open fun onRelease() {
    
    }
}
