/*
 * Adds one named query value; T is whatever the implementer returns, Unit in QueryBuilder.
 */
package com.lanbevo.builder.query

interface QueriesFrameable<T> {
    fun addQuery(name: String, value: Any?): T
}
