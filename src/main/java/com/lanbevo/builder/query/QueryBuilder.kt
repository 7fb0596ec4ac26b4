/*
 * Collects query items into a QueryRoute. Every add goes through getRoute, so a subclass that
 * overrides it redirects where the items land.
 */
package com.lanbevo.builder.query

import com.lanbevo.route.QueryItem
import com.lanbevo.route.QueryRoute
import com.lanbevo.route.QueryType

open class QueryBuilder: QueriesBuildable, QueriesFrameable<Unit> {
    private val route = QueryRoute()

    open fun getRoute(): QueryRoute = route
    override fun getQueryRoute(): QueryRoute = getRoute()

    /**
     * addQuery passes no type, so its items default to QueryType.ANY.
     */
    protected fun addQueryWithType(name: String, value: Any?, type: QueryType = QueryType.ANY) {
        getRoute().add(QueryItem(name, value, type))
    }

    override fun addQuery(name: String, value: Any?) {
        addQueryWithType(name, value)
    }
}
