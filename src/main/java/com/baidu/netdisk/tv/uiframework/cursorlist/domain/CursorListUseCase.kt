/*
 * Use case whose shouldRun is fixed to true and cannot be overridden, so the gate never blocks it.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain

abstract class CursorListUseCase<VM> : CursorListUseCase2<VM>() {
    
    /**
     * 该类Case总是执行
     * */
    final override fun shouldRun(vm: VM, params: Map<String, Any?>): Boolean {
        return true
    }
}
