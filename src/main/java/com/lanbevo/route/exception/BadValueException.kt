package com.lanbevo.route.exception

/**
 * A query or result value is not of the type the method takes or gives.
 */
class BadValueException(expected: String, actual: String) :
    RuntimeException("bad value: expected [$expected], got [$actual]")
