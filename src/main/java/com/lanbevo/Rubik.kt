package com.lanbevo

/**
 * Entry of the router: the generated `init()` extension (rubik.generate.root) registers the
 * aggregate factory on it, so the app starts the router with `Rubik.init()`.
 */
object Rubik
