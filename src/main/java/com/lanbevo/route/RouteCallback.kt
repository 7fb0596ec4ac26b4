/*
 * Records each result of one route slot and forwards it to the receiver, until the slot is
 * completed.
 */
package com.lanbevo.route

/**
 * Receives the results of one result slot of a route. [emit] may be called many times,
 * [complete] gives the last result: after it, further results are dropped. Every result received
 * is kept and can be read back by [getResult] in the order it came.
 */
open class RouteCallback(private val receiver: (RouteResult) -> Unit) {
    private val results = ArrayList<RouteResult>()
    private var completed = false

    fun emit(result: RouteResult) {
        if (completed) return
        results.add(result)
        receiver(result)
    }

    fun complete(result: RouteResult) {
        // complete emits before closing, so its own result still reaches the receiver and is kept;
        // a later complete or emit is dropped.
        emit(result)
        completed = true
    }

    /**
     * The result received at [index]; throws IndexOutOfBoundsException when none came.
     */
    fun getResult(index: Int): RouteResult = results[index]
}
