/*
 * A mutable builder filled in by path, version, queries and result calls, then turned into a
 * RouteAction by build. The lists are copied at build time, so later calls on the builder do not
 * change an action already built.
 */
package com.lanbevo.builder.router

import com.lanbevo.builder.query.QueryBuilder
import com.lanbevo.route.QueryItem
import com.lanbevo.route.RouteCallback
import com.lanbevo.router.RouteAction

/**
 * Collects one route: its full path (module URI plus the method's path), the version of the
 * context that calls it, its queries in call order and its result callbacks in slot order.
 */
class RouteBuilder {
    /**
     * Stays empty unless path is called; build then gives an empty URI and an empty method path.
     */
    private var path: String = ""
    private var version: Int = 0
    private val queries = ArrayList<QueryItem>()
    private val callbacks = ArrayList<RouteCallback>()

    fun path(path: String) {
        this.path = path
    }

    fun version(version: Int) {
        this.version = version
    }

    fun queries(block: QueryBuilder.() -> Unit) {
        // Each call appends, so two queries blocks are joined in call order.
        queries.addAll(QueryBuilder().apply(block).getQueryRoute().getItems())
    }

    /**
     * Adds the callback of the next result slot.
     */
    fun result(callback: RouteCallback): RouteBuilder {
        callbacks.add(callback)
        return this
    }

    /**
     * Adds the next result slot: its results are handed to [receive] when they are a [T].
     */
    inline fun <reified T> result(crossinline receive: (T) -> Unit): RouteBuilder =
        result(RouteCallback { routeResult ->
            val value = routeResult.value
            // A result of any other type is dropped without calling receive.
            if (value is T) {
                receive(value)
            }
        })

    /**
     * Splits the path into the module URI (scheme://authority) and the method's path.
     */
    fun build(): RouteAction {
        val start = path.indexOf("://").let { if (it < 0) 0 else it + 3 }
        val slash = path.indexOf('/', start)
        val uri = if (slash < 0) path else path.substring(0, slash)
        val methodPath = if (slash < 0) "" else path.substring(slash + 1)
        return RouteAction(uri, methodPath, version, ArrayList(queries), ArrayList(callbacks))
    }
}
