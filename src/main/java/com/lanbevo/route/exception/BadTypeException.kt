package com.lanbevo.route.exception

/**
 * The result type could not be read for a transform.
 */
class BadTypeException(type: String) : RuntimeException("bad type: [$type]")
