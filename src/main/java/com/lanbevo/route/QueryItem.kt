/*
 * Holds one named query value and how it is passed, which defaults to ANY.
 */
package com.lanbevo.route

/**
 * One query of a route: its name, its value and how it is passed.
 */
class QueryItem(val name: String, val value: Any?, val type: QueryType = QueryType.ANY) {
    override fun toString(): String = "QueryItem(name=$name, value=$value, type=$type)"
}
