/*
 * Extension that plays a two-stage scale animation on a view.
 */
package com.baidu.netdisk.tv.uiframework

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * 核心动画执行逻辑
 */
fun View.playScaleAnimation(startScale: Float, middleScale: Float, endScale: Float, duration: Long) {
    // 先缩放到 middleScale，再缩放到 endScale
    val animatorSet = AnimatorSet()
    // The scaleX and scaleY animators of the first stage run together, and both second-stage
    // animators start once the first scaleX ends.
    animatorSet.play(ObjectAnimator.ofFloat(this, "scaleX", startScale, middleScale))
        .with(ObjectAnimator.ofFloat(this, "scaleY", startScale, middleScale))
        .before(ObjectAnimator.ofFloat(this, "scaleX", middleScale, endScale))
        .before(ObjectAnimator.ofFloat(this, "scaleY", middleScale, endScale))
    // The duration applies to each child animator, so 200 ms makes the whole run last 400 ms.
    animatorSet.duration = duration
    animatorSet.start()
}
