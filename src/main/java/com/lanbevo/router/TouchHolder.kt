/*
 * Remembers whether bind ran its action, so onMiss runs the fallback only otherwise.
 */
package com.lanbevo.router

/**
 * Whether a module was reachable when it was touched; the miss action runs only when it was not.
 */
class TouchHolder internal constructor(private val touched: Boolean) {

    fun onMiss(action: () -> Unit) {
        if (!touched) {
            action()
        }
    }
}
