/*
 * Adds Rubik.init, which registers a new RubikAggregateFactory with the router library.
 */
package rubik.generate.root

import com.lanbevo.Rubik
import com.lanbevo.register

fun Rubik.init() {
    RubikAggregateFactory().register()
}
