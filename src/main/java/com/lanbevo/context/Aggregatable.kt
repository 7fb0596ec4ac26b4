/*
 * Routes carry result callbacks, while events carry only a message and queries. Neither method
 * returns anything, so route results go back through the callbacks.
 */
package com.lanbevo.context

import com.lanbevo.route.RouteCallback
import com.lanbevo.route.RouteQueries

/**
 * One module's entry for the router: a route's path (the part after the module URI) with its
 * queries by position, and the callbacks that receive its results in the order they were given.
 */
interface Aggregatable {
    fun onRoute(path: String, queries: RouteQueries, results: List<RouteCallback>)

    fun onEvent(msg: String, queries: RouteQueries)
}
