/*
 * Finds an aggregate's query arguments by name first, then by position.
 */
package com.lanbevo.route

/**
 * The queries as an aggregate reads them: by position, the order in which the caller added them.
 */
class RouteQueries(private val items: List<QueryItem>) {

    /**
     * The query at [index]; when a [name] is given, the query of that name is taken first. A query
     * that was not passed reads as a null value.
     */
    fun getArgument(index: Int, name: String?): QueryItem {
        if (name != null) {
            items.firstOrNull { it.name == name }?.let { return it }
        }
        // An index past the end yields a new item with a null value instead of throwing.
        return items.getOrNull(index) ?: QueryItem(name ?: "", null)
    }
}
