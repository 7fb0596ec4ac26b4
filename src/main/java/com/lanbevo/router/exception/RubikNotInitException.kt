package com.lanbevo.router.exception

/**
 * A route was made before an aggregate factory was registered (Rubik.init()).
 */
class RubikNotInitException : RuntimeException("rubik is not initialized: call Rubik.init() first")
