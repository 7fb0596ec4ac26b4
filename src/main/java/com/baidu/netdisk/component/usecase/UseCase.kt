package com.baidu.netdisk.component.usecase

/**
 * One step of a screen's work: run it with its parameters, then read its result from data (often a
 * LiveData the step fills later).
 */
abstract class UseCase<P, R> {

    abstract var data: R

    /**
     * Returns false when the step could not start.
     */
    abstract fun run(vararg params: P): Boolean

    /**
     * Runs the step and gives its result holder.
     */
    fun execute(vararg params: P): R {
        run(*params)
        return data
    }

    /**
     * Same as execute, in call form: useCase(params).
     */
    operator fun invoke(vararg params: P): R = execute(*params)
}
