/*
 * Delivers a built route to its module. navigate checks the version and asks RubikRouter for an
 * aggregate of the uri. It then passes the path, the queries wrapped for positional lookup, and
 * the result callbacks.
 */
package com.lanbevo.router

import com.lanbevo.RubikRouter
import com.lanbevo.logger.Logger
import com.lanbevo.route.QueryItem
import com.lanbevo.route.RouteCallback
import com.lanbevo.route.RouteQueries

/**
 * A built route: [navigate] hands it, at once and on the calling thread, to a new aggregate of
 * its module. A module that the registered factory does not hold gets nothing (logged); its
 * callbacks stay without result.
 */
class RouteAction internal constructor(
    val uri: String,
    val path: String,
    val version: Int,
    private val queries: List<QueryItem>,
    private val results: List<RouteCallback>
) {
    fun navigate() {
        RubikRouter.checkVersion(version)
        val aggregate = RubikRouter.createAggregatable(uri)
        // A null aggregate ends the route after logging, and no callback gets a result.
        if (aggregate == null) {
            Logger.error(" RUBIK no module for [$uri], route [$path] dropped", null)
            return
        }
        aggregate.onRoute(path, RouteQueries(queries), results)
    }
}
