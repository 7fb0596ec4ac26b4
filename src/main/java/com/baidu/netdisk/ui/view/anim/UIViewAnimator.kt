/*
 * Collects one ObjectAnimator per property call on the target view. start() then plays them all
 * together in a single AnimatorSet with a shared duration, and fans the set's start and end events
 * out to the registered listeners. Every builder call returns the same instance, so settings
 * accumulate until start.
 */
package com.baidu.netdisk.ui.view.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * Builds property animations of one view: UIViewAnimator.animate(view).translateY(a, b)
 * .alpha(a, b).addStopListener { }.start(). Without any property the view slides up into place
 * while it fades in ([buildAnimation]).
 */
class UIViewAnimator private constructor(private val view: View) {

    /**
     * Filled by translateY and alpha. buildAnimation adds its defaults only while this list is
     * still empty, so any explicit property replaces the whole default entrance.
     */
    private val animators = ArrayList<Animator>()
    private val startListeners = ArrayList<UIAnimationListener.Start>()
    private val stopListeners = ArrayList<UIAnimationListener.Stop>()
    private var duration = DEFAULT_DURATION

    fun translateY(from: Float, to: Float) = property(View.TRANSLATION_Y.name, from, to)

    fun alpha(from: Float, to: Float) = property(View.ALPHA.name, from, to)

    fun duration(duration: Long): UIViewAnimator {
        this.duration = duration
        return this
    }

    private fun property(name: String, from: Float, to: Float): UIViewAnimator {
        // ofFloat animates the property by its name, here translationY or alpha, through the
        // view's setter.
        animators.add(ObjectAnimator.ofFloat(view, name, from, to))
        return this
    }

    /**
     * The default entrance: up from 300 pixels below while fading in.
     */
    fun buildAnimation(): UIViewAnimator {
        if (animators.isEmpty()) {
            translateY(300f, 0f)
            alpha(0f, 1f)
        }
        return this
    }

    fun addStartListener(listener: UIAnimationListener.Start): UIViewAnimator {
        startListeners.add(listener)
        return this
    }

    fun addStopListener(listener: UIAnimationListener.Stop): UIViewAnimator {
        stopListeners.add(listener)
        return this
    }

    fun start(): AnimatorSet {
        buildAnimation()
        return AnimatorSet().apply {
            playTogether(animators)
            // AnimatorSet.setDuration overrides each child's own duration, so every property runs
            // for the same time, 300 ms unless duration() changed it.
            duration = this@UIViewAnimator.duration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    startListeners.forEach { it.onStart() }
                }

                override fun onAnimationEnd(animation: Animator) {
                    stopListeners.forEach { it.onStop() }
                }
            })
            // Inside apply, this start() resolves to the AnimatorSet's own start, not to
            // UIViewAnimator.start, so it does not recurse.
            start()
        }
    }

    companion object {
        private const val DEFAULT_DURATION = 300L

        @JvmStatic
        fun animate(view: View) = UIViewAnimator(view)
    }
}
