/*
 * Starts an endless linear fade on a view, from transparent to opaque and back, with each half
 * lasting 400 ms.
 */
package com.baidu.netdisk.tv.search.ui.view

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator

fun View.startFadeLoop() {
    val animation = AlphaAnimation(
        0f,
        1f
    )
    animation.duration = 400
    animation.interpolator = LinearInterpolator()
    animation.repeatCount = Animation.INFINITE
    animation.repeatMode = Animation.REVERSE
    animation.let(this::startAnimation)
}
