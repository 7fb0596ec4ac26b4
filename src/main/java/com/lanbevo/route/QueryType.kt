/*
 * Lists how query values are passed; ANY is the only kind.
 */
package com.lanbevo.route

/**
 * How a query value is passed; values are handed over as they are.
 */
enum class QueryType {
    ANY
}
