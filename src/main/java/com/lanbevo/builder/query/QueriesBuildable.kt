/*
 * Exposes the QueryRoute that a builder has filled with query items.
 */
package com.lanbevo.builder.query

import com.lanbevo.route.QueryRoute

interface QueriesBuildable {
    fun getQueryRoute(): QueryRoute
}
