/*
 * An unchecked exception that carries whatever message its thrower passes.
 */
package com.lanbevo.router.exception

class BadRubikVersionException(message: String) : RuntimeException(message)
