/*
 * Start and stop callbacks as fun interfaces, so Kotlin lambdas can implement them.
 */
package com.baidu.netdisk.ui.view.anim

/**
 * Callbacks of a [UIViewAnimator] animation.
 */
interface UIAnimationListener {
    fun interface Start {
        fun onStart()
    }

    fun interface Stop {
        fun onStop()
    }
}
