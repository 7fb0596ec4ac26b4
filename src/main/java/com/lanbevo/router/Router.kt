/*
 * Offers the entry points: route builds and navigates at once, and bind runs an action when a
 * module is reachable.
 */
package com.lanbevo.router

import com.lanbevo.RubikRouter
import com.lanbevo.builder.router.RouteBuilder

object Router {

    /**
     * Builds a route and hands it to its module's aggregate.
     */
    fun route(block: RouteBuilder.() -> Unit) {
        RouteBuilder().apply(block).build().navigate()
    }

    /**
     * Runs [action] at once when the module of [uri] can be reached; otherwise the returned
     * holder runs the action given to its onMiss.
     */
    fun bind(uri: String, action: () -> Unit): TouchHolder {
        // The reach check's answer is stored in the holder, so onMiss matches what bind did.
        val touched = RubikRouter.canHandle(uri)
        if (touched) {
            action()
        }
        return TouchHolder(touched)
    }
}
