/*
 * Collects query items in the order added; getItems returns the list itself, not a copy.
 */
package com.lanbevo.route

/**
 * The queries collected for one route, in the order they were added.
 */
class QueryRoute {
    private val items = ArrayList<QueryItem>()

    fun add(item: QueryItem) {
        items.add(item)
    }

    fun getItems(): List<QueryItem> = items
}
