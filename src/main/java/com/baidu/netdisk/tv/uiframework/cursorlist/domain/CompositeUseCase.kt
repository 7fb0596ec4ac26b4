/*
 * Combines use cases that share one view model and params map into a single check. They run in the
 * order they were added, and breakType decides how their results merge.
 */
package com.baidu.netdisk.tv.uiframework.cursorlist.domain

class CompositeUseCase(
    private val breakType: Int = 2
) : CursorListUseCase2<Any>() {

    private val useCases: MutableList<CursorListUseCase2<Any>> = ArrayList()

    @Suppress("UNCHECKED_CAST")
    fun addUseCases(vararg useCase: CursorListUseCase2<*>): CompositeUseCase = apply {
        useCase.forEach {
            useCases.add(it as CursorListUseCase2<Any>)
        }
    }

    // 1: passes if any use case passes, 2: passes only if all pass, otherwise runs all and passes
    override fun check(viewModel: Any, params: Map<String, Any>): Boolean = when(breakType) {
        // Stops at the first use case that passes, so the ones after it, and their side effects,
        // do not run.
        1 -> useCases.any { it.check(viewModel, params) }
        // Stops at the first failure, so a failing step keeps the steps after it from running.
        2 -> useCases.all { it.check(viewModel, params) }
        else -> {
            useCases.forEach {
                it.check(viewModel, params)
            }
            true
        }
    }

    override fun reset() {
        super.reset()
        useCases.forEach {
            it.reset()
        }
    }
}
