/*
 * Carries one route result value; toString shows the value and extra but leaves out the
 * transformer.
 */
package com.lanbevo.route

import com.lanbevo.route.extra.RouteExtra

/**
 * One result of a route: the value the aggregate's method gave, with an optional extra and an
 * optional transformer that turns the value into the type the caller asks for.
 */
class RouteResult(
    val value: Any?,
    val extra: RouteExtra? = null,
    val transformer: ResultTransformer? = null
) {
    override fun toString(): String = "RouteResult(value=$value, extra=$extra)"
}
