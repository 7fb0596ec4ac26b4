package rubik.generate.root

import com.lanbevo.`__`
import com.lanbevo.___2

/**
 * Registers this factory so the router can resolve the URIs listed above.
 */
fun ___2.init() {
    `__`.`__`(RubikAggregateFactory())
}
