/*
 * Adapts Android's Animation.AnimationListener callbacks to Kotlin lambdas through small nested
 * listener classes. AllAnimationListener forwards start, end and repeat events, and each of those
 * lambdas defaults to a no-op. The Start, End and Repeat variants each take one required lambda
 * and leave the other two callbacks empty. The outer class holds no state and only groups the
 * nested listeners.
 */
package com.baidu.netdisk.business.extension

import android.view.animation.Animation

class AnimationListeners {

    /**
     * 监听开始、结束和重复
     *
     * @param onStart 动画开始时执行
     * @param onEnd 动画结束时执行
     * @param onRepeat 动画重复时执行
     */
    class AllAnimationListener(
        private val onStart: (animation: Animation) -> Unit = {},
        private val onEnd: (animation: Animation) -> Unit = {},
        private val onRepeat: (animation: Animation) -> Unit = {}
    ) : Animation.AnimationListener {
        // The parameter is named animator but holds the Animation that fired, and it goes
        // unchanged to the matching lambda.
        override fun onAnimationRepeat(animator: Animation) {
            onRepeat.invoke(animator)
        }

        override fun onAnimationEnd(animator: Animation) {
            onEnd.invoke(animator)
        }

        override fun onAnimationStart(animator: Animation) {
            onStart.invoke(animator)
        }
    }

    /**
     * 只监听开始
     */
    class StartAnimationListener(
        private val onStart: (animation: Animation) -> Unit
    ) : Animation.AnimationListener {

        override fun onAnimationStart(animator: Animation) {
            onStart.invoke(animator)
        }

        /**
         * An expression body returning Unit meets the interface while ignoring end events.
         */
        override fun onAnimationEnd(animator: Animation) = Unit

        override fun onAnimationRepeat(animator: Animation) = Unit
    }

    /**
     * 只监听结束
     */
    class EndAnimationListener(
        private val onEnd: (animation: Animation) -> Unit
    ) : Animation.AnimationListener {

        override fun onAnimationEnd(animator: Animation) {
            onEnd.invoke(animator)
        }

        override fun onAnimationStart(animator: Animation) = Unit

        override fun onAnimationRepeat(animator: Animation) = Unit
    }

    /**
     * 只监听重复
     */
    class RepeatAnimationListener(
        private val onRepeat: (animation: Animation) -> Unit
    ) : Animation.AnimationListener {

        override fun onAnimationRepeat(animator: Animation) {
            onRepeat.invoke(animator)
        }

        override fun onAnimationEnd(animator: Animation) = Unit

        override fun onAnimationStart(animator: Animation) = Unit
    }
}
